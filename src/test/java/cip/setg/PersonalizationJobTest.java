package cip.setg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With personalization on (the sample configuration's phonePersonalization 1), a
 * pushed setRingTone fetches the ring over HTTP (stubs/www/WebServer serving the sample files)
 * and makes it the phone's ring.
 */
class PersonalizationJobTest {

    private static Process web;
    static int webPort;

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone("SEPLOCALHOST.cnf.xml");
        try (ServerSocket s = new ServerSocket(0)) {
            webPort = s.getLocalPort();
        }
        web = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/www/WebServer.java", "stubs/tftp/files", String.valueOf(webPort))
                .redirectErrorStream(true).redirectOutput(SettingsJobsTest.dir.resolve("www.log").toFile()).start();
        // the web server compiles itself first: wait until it listens
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            try (java.net.Socket c = new java.net.Socket("127.0.0.1", webPort)) {
                break;
            } catch (java.io.IOException e) {
                // not yet
            }
        }
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
        web.destroyForcibly();
    }

    /** Pushes the XML until it succeeds: until the configuration is applied (and the web server is up) it is refused. */
    static void pushUntilTaken(String xml) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        String[] r = SettingsJobsTest.push(xml);
        while (!r[1].contains("Success") && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            r = SettingsJobsTest.push(xml);
        }
        assertTrue(r[1].contains("Success"), r[0] + " " + r[1]);
    }

    @Test
    void pushedRingToneBecomesThePhonesRing() throws Exception {
        String xml = "<setRingTone><ringTone>http://127.0.0.1:" + webPort + "/Pulse1.raw</ringTone></setRingTone>";
        pushUntilTaken(xml);
        assertTrue(SettingsJobsTest.waitFor("PROBE ring=Pulse1").contains("PROBE ring=Pulse1"));
    }

    /** A pushed setBackground stores the fetched image in flash (a file named F...) as the phone's background. */
    @Test
    void pushedBackgroundBecomesThePhonesBackground() throws Exception {
        String url = "http://127.0.0.1:" + webPort + "/Desktops/320x212x12/";
        pushUntilTaken("<setBackground><background><image>" + url + "Fountain.png</image><icon>" + url
                + "TN-Fountain.png</icon></background></setBackground>");
        assertTrue(SettingsJobsTest.waitFor("PROBE desktop=Desktop image=F").contains("PROBE desktop=Desktop image=F"));
    }

    /** A pushed setRingTonePreview fetches the ring and plays it on the ringer. */
    @Test
    void pushedRingTonePreviewPlays() throws Exception {
        int rung = SettingsJobsTest.count(SettingsJobsTest.waitFor(""), "MediaTermination: ringing file");
        pushUntilTaken("<setRingTonePreview><ringTone>http://127.0.0.1:" + webPort + "/Chirp2.raw</ringTone></setRingTonePreview>");
        assertTrue(SettingsJobsTest.count(SettingsJobsTest.waitUntil(l -> SettingsJobsTest.count(l, "MediaTermination: ringing file") > rung),
                "MediaTermination: ringing file") > rung);
    }

    /**
     * A pushed setBackgroundPreview while Settings is in the background raises Settings with the
     * preview: the fetched image is shown as the background; cancelBackgroundPreview puts the
     * saved background back.
     */
    @Test
    void pushedBackgroundPreviewShowsAndCancels() throws Exception {
        String xml = "<setBackgroundPreview><image>http://127.0.0.1:" + webPort
                + "/Desktops/320x212x12/Sunset.png</image></setBackgroundPreview>";
        pushUntilTaken(xml);
        // The fetched image (a file in the scratchpad) is the background while previewed.
        assertTrue(SettingsJobsTest.waitFor("PROBE desktop=scratchpad/").contains("PROBE desktop=scratchpad/"));
        // Cancel once the preview shows its Cancel softkey (help id 1047): until the preview has
        // the focus, a cancel reaches the page behind it, as a key pressed too early would.
        SettingsJobsTest.waitUntil(l -> l.indexOf("PROBE keys=||1047|", l.lastIndexOf("PROBE desktop=scratchpad/")) >= 0);
        String[] r = SettingsJobsTest.push("<cancelBackgroundPreview/>");
        assertTrue(r[1].contains("Success"), r[0] + " " + r[1]);
        String log = SettingsJobsTest.waitUntil(l -> !l.substring(l.lastIndexOf("PROBE desktop=")).startsWith("PROBE desktop=scratchpad/"));
        assertFalse(log.substring(log.lastIndexOf("PROBE desktop=")).startsWith("PROBE desktop=scratchpad/"));
    }
}
