package cip.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Services application in a phone started as the README starts it,
 * with the config file served by the TFTP stand-in and the service files by stubs/www.
 */
class ServicesJobTest {

    @TempDir
    File dir;

    /**
     * The Services key opens the menu at servicesURL and its title and rows' text are drawn; Select on
     * its first item fetches that item's URL, whose Text page draws its text, and a softkey of the page it
     * shows (drawn on the softkey bar in place of the menu's) fetches the softkey's URL.
     */
    @Test
    void servicesKeyShowsTheMenuAndSelectAndSoftkeysFetchTheirUrls() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            int lines = 0;
            int title = 0;
            for (long end = System.currentTimeMillis() + 30000; (lines < 4 || title < 1) && System.currentTimeMillis() < end; Thread.sleep(200)) {
                lines = phone.textLines(25, 186);
                title = phone.textLines(25, 46);
            }
            assertTrue(lines >= 4, "rows of text on the menu page: " + lines);
            assertTrue(title >= 1, "the title (Services) in the page's first row");
            assertTrue(labelOnBubble(new File(dir, "screen.png"), 44, 72), "the focused first row's label on its bubble");
            int bar = 0;
            for (long end = System.currentTimeMillis() + 30000; bar == 0 && System.currentTimeMillis() < end; Thread.sleep(200))
                bar = phone.darkHash(212, 234);
            phone.pushUntil("Key:Soft1", "GET /text.xml", 1);
            // The text page draws its Text (one sentence, wrapped) below its title, in place of the menu's rows.
            for (long end = System.currentTimeMillis() + 60000; (lines < 1 || lines > 3) && System.currentTimeMillis() < end; Thread.sleep(200))
                lines = phone.textLines(46, 186);
            assertTrue(lines >= 1 && lines <= 3, "lines of the Text object's text: " + lines);
            // The softkey bar shows the text page's softkeys (Back, Menu) in place of the menu's (Select, Exit).
            int now = bar;
            for (long end = System.currentTimeMillis() + 30000; (now == bar || now == 0) && System.currentTimeMillis() < end; Thread.sleep(200))
                now = phone.darkHash(212, 234);
            assertTrue(bar != 0 && now != bar && now != 0, "the softkey bar is drawn again for the text page");
            // The text page's second softkey (SoftKeyItem "Menu") fetches its own URL.
            phone.pushUntil("Key:Soft2", "GET /services.xml", 2);
        }
    }

    /** DialLine: pushes whose line does not parse are answered "Invalid URI" with status 1. */
    @Test
    void dialLinePushesWithoutALineAreAnsweredInvalidUri() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            assertTrue(phone.push("DialLine:x:1000").contains("Data=\"Invalid URI\" Status=\"1\""));
            assertTrue(phone.push("DialLine:1000").contains("Data=\"Invalid URI\" Status=\"1\""));
        }
    }

    /**
     * A URL pushed while the application is open goes to the page in front, which fetches it; an
     * Execute object runs each of its ExecuteItem URLs (execute.xml holds the text.xml URL).
     */
    @Test
    void pushedUrlOpensInThePageAndAnExecuteObjectRunsItsItems() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            // Refused (503) while the menu's own request is still pending, so pushed until fetched.
            phone.pushUntil(phone.url("/execute.xml"), "GET /execute.xml", 1);
            assertTrue(phone.awaitRequest("GET /text.xml", 60000), phone.requests());
        }
    }

    /** A service answering 401 opens the login prompt, whose Submit sends the request again. */
    @Test
    void a401OpensTheLoginPromptWhoseSubmitRetries() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.pushUntil(phone.url("/secure/text.xml"), "GET /secure/text.xml", 1);
            // Submit (Soft1) on the prompt sends the request again, with its credentials (none typed).
            phone.pushUntil("Key:Soft1", "GET /secure/text.xml 401 with credentials", 1);
        }
    }

    /**
     * A graphic file menu fetches its picture, then builds its touch rows (their row class is named
     * by a class-name string) without error; Select on its first row fetches that row's URL. Then a
     * menu with a dialing item (dialmenu.xml) selects its first row.
     */
    @Test
    void aGraphicFileMenuFetchesItsPictureAndSelectFetchesItsRowUrl() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.pushUntil(phone.url("/graphicfilemenu.xml"), "GET /menu.png", 1);
            phone.pushUntil("Key:NavSelect", "GET /text.xml", 1);
            assertFalse(phone.output().contains("NoClassDefFoundError"), phone.output());
            // A menu with a dialing item builds its softkeys again as a row is focused; Select fetches the first row's URL.
            phone.pushUntil(phone.url("/dialmenu.xml"), "GET /dialmenu.xml", 1);
            // Soft1 keeps the text page's Back (SoftKey:Exit) until the menu's first row is focused (its label on its bubble)
            for (long end = System.currentTimeMillis() + 30000; !labelOnBubble(new File(dir, "screen.png"), 44, 72) && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            phone.pushUntil("Key:Soft1", "GET /text.xml", 2);
            assertFalse(phone.output().contains("NullPointerException") || phone.output().contains("StackOverflowError"), phone.output());
        }
    }

    /**
     * An Image page draws its picture (a 16-pixel-wide framed box) below the title; Submit
     * (SoftKey:Submit) on an Input page fetches its URL with the fields' values (Phone's default 1000);
     * Select on an IconMenu (its items with their icons) fetches its first item's URL.
     */
    @Test
    void anImagePageDrawsItsPictureAnInputPageSubmitsItsValuesAndAnIconMenuSelects() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            assertTrue(phone.darkRun(46, 186) < 16, "no picture on the menu");
            phone.pushUntil(phone.url("/image.xml"), "GET /image.xml", 1);
            int run = 0;
            for (long end = System.currentTimeMillis() + 30000; run < 16 && System.currentTimeMillis() < end; Thread.sleep(200))
                run = phone.darkRun(46, 186);
            assertTrue(run >= 16, "the picture's top edge: " + run);
            phone.pushUntil(phone.url("/input.xml"), "GET /input.xml", 1);
            // Soft1 is Submit (SoftKey:Submit); the image page has no first softkey, so an early press does nothing
            phone.pushUntil("Key:Soft1", "GET /echo?phone=1000", 1);
            // the echo page has no first softkey either
            phone.pushUntil(phone.url("/iconmenu.xml"), "GET /iconmenu.xml", 1);
            phone.pushUntil("Key:Soft1", "GET /text.xml", 1);
        }
    }

    /** Digits typed into an Input page's numeric field (Count, flag N) go with its Submit; a field that lost the focus shows its label. */
    @Test
    void digitsTypedIntoAnInputFieldAreSubmitted() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.awaitTitleChange(() -> phone.pushUntil(phone.url("/input.xml"), "GET /input.xml", 1));
            // the focused field's label (Name) is drawn on its bubble
            for (long end = System.currentTimeMillis() + 30000; !labelOnBubble(new File(dir, "screen.png"), 44, 72) && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            assertTrue(labelOnBubble(new File(dir, "screen.png"), 44, 72), "the focused field's label on its bubble");
            // Name left for Phone, taken back and left again, then Count, the third row: each row's label on its bubble
            // (the focus is moved on the page's thread; a digit goes to the row that has the focus when pushed)
            int[] tops = {76, 44, 76, 108};
            for (int i = 0; i < tops.length; i++) {
                phone.push(i == 1 ? "Key:NavUp" : "Key:NavDwn");
                for (long end = System.currentTimeMillis() + 30000; !labelOnBubble(new File(dir, "screen.png"), tops[i], tops[i] + 28) && System.currentTimeMillis() < end; )
                    Thread.sleep(200);
                assertTrue(labelOnBubble(new File(dir, "screen.png"), tops[i], tops[i] + 28), "the focused row's label on its bubble at y " + tops[i]);
            }
            // Name, having lost the focus, shows its label (dark text in its row, y 44 to 64) as before
            assertTrue(phone.textLines(44, 64) >= 1, "the Name row's label once it lost the focus");
            // Count takes 4 and 2
            phone.push("Key:KeyPad4");
            phone.push("Key:KeyPad2");
            phone.pushUntil("Key:Soft1", "GET /echo?phone=1000&count=42", 1);
        }
    }

    /** A page that names no softkeys (iconmenu.xml pushed at idle) gets its own Exit (Soft3), which leaves it as SoftKey:Exit does: back at idle, its title goes. */
    @Test
    void aPagesOwnExitLeavesThePage() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.awaitTitleChange(() -> phone.pushUntil(phone.url("/iconmenu.xml"), "GET /iconmenu.xml", 1));
            // its first row (Open, below its icon) focused: the label on its bubble
            for (long end = System.currentTimeMillis() + 30000; !labelOnBubble(new File(dir, "screen.png"), 76, 92) && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            // pressed again only while the page is still in front
            for (int i = 0; i < 8 && title(dir); i++) {
                phone.push("Key:Soft3");
                for (long end = System.currentTimeMillis() + 8000; title(dir) && System.currentTimeMillis() < end; )
                    Thread.sleep(200);
            }
            assertFalse(title(dir), "the icon menu's title is still drawn " + dir);
        }
    }

    /** Keys typed into an Input page's upper-case password field (Code, flags UP) go with its Submit. */
    @Test
    void keysTypedIntoAnUpperCaseFieldAreSubmitted() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.awaitTitleChange(() -> phone.pushUntil(phone.url("/input.xml"), "GET /input.xml", 1));
            // the focus on Name, then on each next row (32 px lower) down to Code: its label on its bubble
            for (int top = 44; top <= 140; top += 32) {
                if (top > 44)
                    phone.push("Key:NavDwn");
                for (long end = System.currentTimeMillis() + 30000; !labelOnBubble(new File(dir, "screen.png"), top, top + 28) && System.currentTimeMillis() < end; )
                    Thread.sleep(200);
            }
            assertTrue(labelOnBubble(new File(dir, "screen.png"), 140, 168), "Code's label on its bubble");
            phone.pushAndAwaitDrawing("Key:KeyPad4");
            phone.pushAndAwaitDrawing("Key:KeyPad2");
            phone.pushUntil("Key:Soft1", "GET /echo?phone=1000&code=42", 1);
        }
    }

    /**
     * An Input page's field takes no key once its page is closed (the Services key) or covered (by the
     * Echo page its Submit opens): a key on the menu opened again draws no field over the menu's
     * first row, and the pending letter and a digit draw nothing over the Echo page.
     */
    @Test
    void aFieldOfAClosedOrCoveredPageTakesNoKey() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            File png = new File(dir, "screen.png");
            phone.openServices();
            phone.awaitTitleChange(() -> phone.pushUntil(phone.url("/input.xml"), "GET /input.xml", 1));
            assertTrue(awaitLabelOnBubble(png, 44), "Name focused " + dir);
            phone.pushAndAwaitDrawing("Key:KeyPad2");
            phone.push("Key:Services");
            assertTrue(titleLeaves(dir), "the Input page's title is still drawn " + dir);
            phone.pushUntil("Key:Services", "GET /services.xml", 2);
            // the menu's first row focused, then its second: a keypad key then goes to no row of the menu
            assertTrue(awaitLabelOnBubble(png, 44), "the menu's first row focused " + dir);
            phone.push("Key:NavDwn");
            assertTrue(awaitLabelOnBubble(png, 92), "the menu's second row focused " + dir);
            phone.pushAndAwaitDrawing("Key:KeyPadStar");
            assertFalse(labelOnBubble(png, 44, 72), "a closed page's field drawn over the menu " + dir);
            phone.awaitTitleChange(() -> phone.pushUntil(phone.url("/input.xml"), "GET /input.xml", 2));
            assertTrue(awaitLabelOnBubble(png, 44), "Name focused on the new page " + dir);
            phone.pushAndAwaitDrawing("Key:KeyPad2");
            phone.awaitTitleChange(() -> phone.pushUntil("Key:Soft1", "GET /echo?phone=1000&name=2", 1));
            phone.pushAndAwaitDrawing("Key:KeyPad5");
            assertFalse(labelOnBubble(png, 44, 72), "a field drawn over the Echo page " + dir);
        }
    }

    /**
     * Settings opened over Services closes it, also in this start after the locale restart: the
     * Applications menu's focus tracker pushes Init:Services as Settings becomes active. Put away with
     * its key, Settings hands the focus to the call screen, drawn as at the start (no rows of the menu
     * or of Settings left); the Services key then opens the menu anew, and Select on it fetches its
     * first item.
     */
    @Test
    void settingsOpenedOverServicesClosesItAndItsMenuOpensAnew() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            File png = new File(dir, "screen.png");
            phone.openServices();
            assertTrue(awaitLabelOnBubble(png, 44), "the menu's first row focused " + dir);
            int fetches = phone.requests().split("GET /services.xml", -1).length - 1;
            phone.awaitTitleChange(() -> phone.push("Key:Settings"));
            phone.putSettingsAway();
            phone.pushUntil("Key:Services", "GET /services.xml", fetches + 1);
            phone.pushUntil("Key:Soft1", "GET /text.xml", 1);
        }
    }

    /**
     * A GraphicMenu page offers only Exit of its own; a digit focuses its item of that number and
     * a softkey of the page (QueryStringParam:) opens the focused item's URL with the parameter.
     */
    @Test
    void aDigitAndASoftkeyChooseAGraphicMenuItem() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.awaitTitleChange(() -> phone.pushUntil(phone.url("/graphicmenukeys.xml"), "GET /graphicmenukeys.xml", 1));
            phone.push("Key:KeyPad2");
            phone.pushUntil("Key:Soft1", "GET /image.xml?from=graphic", 1);
        }
    }

    /**
     * A Status object chosen from the menu (item 7) goes to the status application, not to a page:
     * the menu stays in front and Select fetches the item again.
     */
    @Test
    void aStatusObjectFetchedFromTheMenuLeavesTheMenuInFront() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.push("Key:KeyPad7");
            phone.pushUntil("Key:Soft1", "GET /status.xml", 1);
            phone.pushUntil("Key:Soft1", "GET /status.xml", 2);
        }
    }

    /** A service answering 302 is followed to its Location: the page there is fetched. */
    @Test
    void aRedirectIsFollowedToItsLocation() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            com.sun.net.httpserver.HttpServer moved = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            moved.createContext("/", exchange -> {
                exchange.getResponseHeaders().set("Location", phone.url("/text.xml"));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            });
            moved.start();
            try {
                phone.openServices();
                phone.pushUntil("http://127.0.0.1:" + moved.getAddress().getPort() + "/moved", "GET /text.xml", 1);
            } finally {
                moved.stop(0);
            }
        }
    }

    /**
     * Back (SoftKey:Exit) on the Text page opened from the menu leaves that page: the menu page kept
     * under it shows its rows again (not fetched again), and the Text page's lines are no longer drawn.
     */
    @Test
    void backOnATextPageReturnsToTheMenu() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.pushUntil("Key:Soft1", "GET /text.xml", 1);
            int lines = 0;
            for (long end = System.currentTimeMillis() + 60000; (lines < 1 || lines > 3) && System.currentTimeMillis() < end; Thread.sleep(200))
                lines = phone.textLines(46, 186);
            for (int i = 0; i < 8 && lines < 4; i++) {
                phone.push("Key:Soft1");
                for (long end = System.currentTimeMillis() + 8000; lines < 4 && System.currentTimeMillis() < end; Thread.sleep(200))
                    lines = phone.textLines(46, 186);
            }
            assertTrue(lines >= 4, "rows of the menu page: " + lines);
            assertTrue(phone.requests().split("GET /services.xml", -1).length == 2, phone.requests());
            // The Text page's lines (y 46 to 74, where the menu draws nothing) are gone.
            assertTrue(phone.textLines(46, 74) == 0, "lines left of the Text page: " + phone.textLines(46, 74));
        }
    }

    /**
     * Exit on the menu closes Services: the call screen has the focus again (the
     * probe module prints each change of focus) and shows again, the menu's title off the screen,
     * the menu is not fetched again, and the Services key opens it anew and,
     * pressed again, puts it away the same way.
     */
    @Test
    void exitOnTheMenuClosesServices() throws Exception {
        try (app.help.ServicePhone phone = new app.help.ServicePhone("", "helpprobe")) {
            String fetch = "GET /services.xml";
            for (int i = 0; i < 8 && !phone.read("www.txt").contains(fetch); i++) {
                phone.push("Key:Services");
                phone.served(fetch);
            }
            String closed = "focus cip.callui.CallUi from cip.service.Services";
            for (int i = 0; i < 8 && !phone.read("out.txt").contains(closed); i++) {
                phone.push("Key:Soft2");
                for (long end = System.currentTimeMillis() + 8000; !phone.read("out.txt").contains(closed) && System.currentTimeMillis() < end; )
                    Thread.sleep(200);
            }
            assertTrue(phone.read("out.txt").contains(closed), phone.read("www.txt"));
            assertTrue(titleLeaves(phone.dir), "the menu's title is still drawn " + phone.dir);
            assertTrue(phone.read("www.txt").split(fetch, -1).length == 2, phone.read("www.txt"));
            for (int i = 0; i < 8 && phone.read("www.txt").split(fetch, -1).length < 3; i++) {
                phone.push("Key:Services");
                for (long end = System.currentTimeMillis() + 8000; phone.read("www.txt").split(fetch, -1).length < 3 && System.currentTimeMillis() < end; )
                    Thread.sleep(200);
            }
            assertTrue(phone.read("www.txt").split(fetch, -1).length == 3, phone.read("www.txt"));
            for (long end = System.currentTimeMillis() + 30000; !title(phone.dir) && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            phone.push("Key:Services");
            assertTrue(titleLeaves(phone.dir), "the menu's title is still drawn after the Services key " + phone.dir);
        }
    }

    /**
     * A call that rings in while the menu is in front (Services keeps the focus) and ends there leaves
     * the menu drawn (the end of the call once hid the page window, menu and all); the
     * stand-in call manager is at the config's port.
     */
    @Test
    void theMenuStaysDrawnAfterACallRangInAndEndedBehindIt() throws Exception {
        Process cm = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/callmanager/CallManagerStandIn.java",
                "2000", "1001", "1002").redirectErrorStream(true).redirectOutput(new File(dir, "cm.txt")).start();
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            for (long end = System.currentTimeMillis() + 30000; !title(dir) && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            // a ring while the phone still registers is refused: it is typed again
            for (String[] step : new String[][] {{"ring 7001 Ann", "line 1 state 4"}, {"ring 7001 Ann", "line 1 state 4"}, {"hangup", "line 1 state 2"}}) {
                if (java.nio.file.Files.readString(new File(dir, "cm.txt").toPath()).contains(step[1]))
                    continue;
                assertTrue(cm.isAlive(), (cm.isAlive() ? "" : "exit " + cm.exitValue() + " ") + java.nio.file.Files.readString(new File(dir, "cm.txt").toPath()));
                cm.getOutputStream().write((step[0] + "\n").getBytes());
                cm.getOutputStream().flush();
                for (long end = System.currentTimeMillis() + 20000; !java.nio.file.Files.readString(new File(dir, "cm.txt").toPath()).contains(step[1])
                        && System.currentTimeMillis() < end; )
                    Thread.sleep(200);
            }
            assertTrue(java.nio.file.Files.readString(new File(dir, "cm.txt").toPath()).contains("line 1 state 2"), java.nio.file.Files.readString(new File(dir, "cm.txt").toPath()));
            for (long end = System.currentTimeMillis() + 5000; title(dir) && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            assertTrue(title(dir), "the menu's title after the call " + dir);
        } finally {
            cm.destroyForcibly();
        }
    }

    /**
     * On a letter field (input.xml's Name) a key's characters show over the title bar (the black
     * bar below its text gives way) while the entry lasts, and the title bar shows again once it ends;
     * the page's Delete then takes the character off.
     */
    @Test
    void theCharactersOfAKeyLeaveTheTitleBar() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.awaitTitleChange(() -> phone.pushUntil(phone.url("/input.xml"), "GET /input.xml", 1));
            int run = phone.darkRun(19, 21);
            for (int i = 0; i < 8 && run > 100; i++) {
                phone.push("Key:KeyPad2");
                for (long end = System.currentTimeMillis() + 3000; run > 100 && System.currentTimeMillis() < end; Thread.sleep(100))
                    run = phone.darkRun(19, 21);
            }
            assertTrue(run <= 100, "the key's characters over the title bar: " + run);
            for (long end = System.currentTimeMillis() + 30000; run <= 100 && System.currentTimeMillis() < end; Thread.sleep(200))
                run = phone.darkRun(19, 21);
            assertTrue(run > 100, "the title bar after the entry: " + run);
            // Delete (SoftKey:<<) takes the character before the caret off the field: Submit sends no name
            phone.pushAndAwaitDrawing("Key:Soft2");
            phone.pushUntil("Key:Soft1", "GET /echo?phone=1000 ", 1);
        }
    }

    /** Waits up to 30 s for the menu's title (dark pixels in the middle of the first row, where the call screen draws none) to leave. */
    private static boolean titleLeaves(File dir) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; title(dir) && System.currentTimeMillis() < end; )
            Thread.sleep(200);
        return !title(dir);
    }

    /** Waits up to 30 s for a focused row's label on its bubble in the row from y top (28 px high). */
    private static boolean awaitLabelOnBubble(File png, int top) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !labelOnBubble(png, top, top + 28) && System.currentTimeMillis() < end; )
            Thread.sleep(200);
        return labelOnBubble(png, top, top + 28);
    }

    /** Whether light pixels (the focused label's glyphs) lie between bluish ones (its bubble's) three times on a row from y top to below bottom. */
    private static boolean labelOnBubble(File png, int top, int bottom) throws Exception {
        java.awt.image.BufferedImage screen = javax.imageio.ImageIO.read(png);
        for (int y = top; y < bottom; y++)
            for (int x = 0, seen = 0, runs = 0; x < screen.getWidth(); x++) {
                int c = screen.getRGB(x, y);
                if ((c & 0xff) - (c >> 16 & 0xff) > 40) {
                    if (seen == 2 && ++runs == 3)
                        return true;
                    seen = 1;
                } else if (seen == 1 && (c & 0xe0e0e0) == 0xe0e0e0)
                    seen = 2;
            }
        return false;
    }

    private static boolean title(File dir) {
        java.awt.image.BufferedImage screen;
        try {
            screen = javax.imageio.ImageIO.read(new File(dir, "screen.png"));
        } catch (Exception e) {
            return true;
        }
        for (int y = 27; screen != null && y < 45; y++)
            for (int x = 110; x < 210; x++)
                if ((screen.getRGB(x, y) & 0x808080) == 0)
                    return true;
        return screen == null;
    }
}
