package cip.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The idle URL of the Services application, in a phone started as the README starts it. */
class IdleUrlJobTest {

    @TempDir
    File dir;

    /**
     * After the idle timer the idle URL is fetched; its 401 answer is handed to the page, which
     * opens the login prompt (the response reaches the page's queue without an error); Submit on
     * the prompt sends the request again with the credentials typed (user, pw: stubs/www), and the
     * page is shown.
     */
    @Test
    void idleUrlIsFetchedAfterTheIdleTimerAndA401PromptsAndRetriesWithTheCredentials() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 3, "/secure/text.xml")) {
            long running = phone.beforeRunning();
            assertTrue(phone.awaitRequest("GET /secure/text.xml", 60000), phone.requests());
            // fetched no sooner than the idle timer (3 s) after the start, with no key pressed
            assertTrue(System.currentTimeMillis() - running >= 3000, (System.currentTimeMillis() - running) + " ms");
            assertTrue(phone.requests().contains(" 401"), phone.requests());
            // Keys pushed while the prompt (or its password row) is still taking the focus go to no row:
            // typed again on the prompt the failed retry opens.
            boolean committed = false;
            for (int i = 0; i < 5 && !phone.requests().contains(" 200 with credentials"); i++) {
                int sent = count(phone, "GET /secure/text.xml");
                phone.type("888");
                // Left alone, the multi-tap letter is committed by the typing widget's 750 ms timer, with
                // no other key: the strip of its key's letters, drawn over the title bar while it is pending, goes.
                boolean pending = false;
                for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !(pending && !strip()); Thread.sleep(100))
                    pending |= strip();
                committed |= pending && !strip();
                phone.type("77777", "333", "7777");
                phone.pushAndAwaitDrawing("Key:NavDwn");
                phone.type("77", "99");
                phone.pushUntil("Key:Soft1", "GET /secure/text.xml", sent + 1);
            }
            assertTrue(phone.requests().contains(" 200 with credentials"), phone.requests());
            assertTrue(committed, "the letter was not committed without a further key");
            assertFalse(phone.output().contains("type:401"), phone.output());
            // The page's title and its text (two lines) are drawn.
            int lines = 0;
            int title = 0;
            for (long end = System.currentTimeMillis() + 30000; (lines < 2 || title < 1) && System.currentTimeMillis() < end; Thread.sleep(200)) {
                lines = phone.textLines(46, 186);
                title = phone.textLines(25, 46);
            }
            assertTrue(lines >= 2 && title >= 1, "lines of text " + lines + ", title " + title);
        }
    }

    /** Whether the multi-tap strip (the bubble colour) covers the title bar's left corner. */
    private boolean strip() {
        try {
            return (javax.imageio.ImageIO.read(new File(dir, "screen.png")).getRGB(0, 2) & 0xffffff) == 0x7c9cb0;
        } catch (Exception e) {
            return false;
        }
    }

    private static int count(ServicesPhone phone, String request) throws Exception {
        return phone.requests().split(request, -1).length - 1;
    }
}
