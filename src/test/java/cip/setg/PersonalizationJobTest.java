package cip.setg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Issue 7 job 6 with personalization on (the sample configuration's phonePersonalization 1): a
 * pushed setRingTone fetches the ring over HTTP (stubs/www/WebServer serving the sample files)
 * and makes it the phone's ring.
 */
class PersonalizationJobTest {

    private static Process web;
    private static int webPort;

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone("SEPLOCALHOST.cnf.xml");
        try (ServerSocket s = new ServerSocket(0)) {
            webPort = s.getLocalPort();
        }
        web = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/www/WebServer.java", "stubs/tftp/files", String.valueOf(webPort))
                .redirectErrorStream(true).redirectOutput(SettingsJobsTest.dir.resolve("www.log").toFile()).start();
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
        web.destroyForcibly();
    }

    @Test
    void pushedRingToneBecomesThePhonesRing() throws Exception {
        String xml = "<setRingTone><ringTone>http://127.0.0.1:" + webPort + "/Pulse1.raw</ringTone></setRingTone>";
        long end = System.currentTimeMillis() + 60000;
        String[] r = SettingsJobsTest.push(xml);
        // Until the configuration is applied (and the web server is up) the push is refused.
        while (!r[1].contains("Success") && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            r = SettingsJobsTest.push(xml);
        }
        assertTrue(r[1].contains("Success"), r[0] + " " + r[1]);
        assertTrue(SettingsJobsTest.waitFor("PROBE ring=Pulse1").contains("PROBE ring=Pulse1"));
    }
}
