package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The application manager in a phone started as the README starts it, with one demo application
 * (cip.app.TestApp$*) listed by a target manifest ahead on the class path. Softkeys are pressed
 * through Key:Soft pushes and the status line and softkey bar of the drawn screen are compared.
 */
class ApplicationManagerJobTest {

    private static Process phone;
    private static int port;
    private static File dir;

    static void startPhone(String module) throws Exception {
        dir = Files.createTempDirectory("appmgr").toFile();
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        Files.write(new File(xml, "targetManifest.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<propertyManifest><remove></remove><add>\n"
                + "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">" + module + "</property>\n"
                + "</add></propertyManifest>\n").getBytes("UTF-8"));
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + new File(dir, "fs").getPath(),
                "-Dcip.trace.file=" + new File(dir, "java.trace").getPath(),
                "-Dcip.http.port=" + port,
                "-Dr2d.png=" + new File(dir, "screen.png").getPath(),
                "-cp", new File(dir, "cp").getPath() + File.pathSeparator + classPath(),
                "cip.system.SystemManager"));
        phone = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        long end = System.currentTimeMillis() + 90000;
        while (!output().contains("startup complete") && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // the demo application raises itself: wait until its softkey labels are drawn (the idle
        // softkey bar, rows 214 on, is empty), then until the drawn screen has not changed for 2 seconds
        for (long until = System.currentTimeMillis() + 60000; System.currentTimeMillis() < until
                && Arrays.stream(screen(), 24 * 320, 44 * 320).filter(p -> (p & 0xff) < 100).count() < 20; ) {
            Thread.sleep(100);
        }
        int[] last = screen();
        for (long settled = System.currentTimeMillis(), until = settled + 60000; System.currentTimeMillis() < until
                && System.currentTimeMillis() - settled < 2000; Thread.sleep(100)) {
            int[] now = screen();
            if (!Arrays.equals(last, now)) {
                last = now;
                settled = System.currentTimeMillis();
            }
        }
    }

    @AfterEach
    void stopPhone() {
        phone.destroyForcibly();
    }

    private static String classPath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder b = new StringBuilder();
        if (loader instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
        }
        String cp = System.getProperty("surefire.test.class.path");
        return b + (cp != null ? cp : System.getProperty("java.class.path"));
    }

    private static String output() throws Exception {
        File out = new File(dir, "out.txt");
        return out.exists() ? new String(Files.readAllBytes(out.toPath()), "ISO-8859-1") : "";
    }

    /** Pushes the URI as an execute document and returns the phone's response. */
    private static String push(String uri) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/CGI/Execute").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setReadTimeout(20000);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("XML=" + URLEncoder.encode("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri + "\"/></CiscoIPPhoneExecute>",
                    "ISO-8859-1")).getBytes("ISO-8859-1"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("ISO-8859-1");
    }

    /**
     * The region the demo applications change: the status (prompt) line and the softkey bar (rows
     * 190 to the bottom), as pixels; the title bar and the window above show the phone's own state
     * (clock, registration).
     */
    private static int[] screen() throws Exception {
        for (int i = 0; ; i++) {
            try {
                BufferedImage image = ImageIO.read(new File(dir, "screen.png"));
                return image.getRGB(0, 190, image.getWidth(), image.getHeight() - 190, null, 0, image.getWidth());
            } catch (Exception e) {
                if (i == 20) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Waits up to the time for a screen that is (or is not) the given one. */
    private static boolean waitFor(int[] screen, boolean same, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            if (Arrays.equals(screen, screen()) == same) return true;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    @Test
    void softkeyOfTheFocusedDemoApplicationShowsANotificationThatGoes() throws Exception {
        startPhone("testnotify");
        assertTrue(output().contains("\"Notify\"/testnotify") && output().contains("startup complete"), output());
        int[] notify = screen();

        // Soft2 "1" reaches the application's featureInvoked, which posts a notification of
        // priority 1 for 3 seconds to the status bar: it shows, then goes
        assertTrue(push("Key:Soft2").contains("Status=\"0\""));
        assertTrue(waitFor(notify, false, 20000));
        assertTrue(waitFor(notify, true, 30000));
    }

    @Test
    void applicationTakesTheSoftkeyBarPagesWithMoreAndGivesItBack() throws Exception {
        startPhone("testsoftkeybar");
        assertTrue(output().contains("\"SoftkeyBar\"/testsoftkeybar") && output().contains("startup complete"), output());
        int[] own = screen();

        // Soft1 "Activate" hands six features to the application's own softkey bar, which takes
        // the device bar over the application manager; the fifth key pages with "more"
        push("Key:Soft1");
        assertTrue(waitFor(own, false, 20000));
        int[] firstPage = screen();
        push("Key:Soft5");
        assertTrue(waitFor(firstPage, false, 20000));
        assertFalse(Arrays.equals(own, screen()));

        // Soft2 on the second page ("back!") reaches featureInvoked, which gives the bar back
        push("Key:Soft2");
        assertTrue(waitFor(own, true, 20000));
    }

    @Test
    void alertingApplicationChangesTheTaskBarAndNormalChangesItBack() throws Exception {
        startPhone("testtaskbar");
        assertTrue(output().contains("\"Taskbar\"/testtaskbar") && output().contains("startup complete"), output());
        assertTrue(waitForClock(true));
        int clock = firstLightColumn();

        // Soft1 "Active" puts the application's entry in the task bar, left of the clock, which
        // moves right; Soft2 "Alerting" sets its state (the entry's selected art, a blank with the
        // renderer stand-in: its softkey becomes "Normal"), and "Normal" gives it back; the entry
        // and the clock stay side by side throughout
        push("Key:Soft1");
        for (long end = System.currentTimeMillis() + 20000; firstLightColumn() <= clock + 10 && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        int moved = firstLightColumn();
        assertTrue(moved > clock + 10, clock + " -> " + moved);
        int[] active = screen();
        push("Key:Soft2");
        assertTrue(waitFor(active, false, 20000));
        push("Key:Soft2");
        assertTrue(waitFor(active, true, 20000));
        assertEquals(moved, firstLightColumn());
    }

    /** The first column of the title row (rows 0 to 19) that holds light text, or -1. */
    private static int firstLightColumn() throws Exception {
        BufferedImage image = null;
        for (int i = 0; image == null; i++) {
            try {
                image = ImageIO.read(new File(dir, "screen.png"));
            } catch (Exception e) {
                if (i == 20) throw e; // the stand-in is writing the file
                Thread.sleep(100);
            }
        }
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < 20; y++) if ((image.getRGB(x, y) & 0xff) > 128) return x;
        return -1;
    }

    /** Waits up to 20 s until the title row shows (or does not show) light text such as the clock. */
    private static boolean waitForClock(boolean shown) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            int light = 0;
            try {
                BufferedImage image = ImageIO.read(new File(dir, "screen.png"));
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < image.getWidth(); x++) if ((image.getRGB(x, y) & 0xff) > 128) light++;
                }
            } catch (Exception e) {
                continue; // the stand-in is writing the file
            }
            if (light > 20 == shown) return true;
        }
        return false;
    }
}
