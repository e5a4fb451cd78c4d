package cip.subscription;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/**
 * BLF from the program's start: a BLF feature status pushed to /CGI/Execute
 * ("FeatureStat:BLF:<n>:<state>", the call agent's push) adds a BLF speed-dial key and lights its
 * lamp (line lamps are lamp 3, this key at position 3) steady for idle; a later busy status of the
 * same key changes the lamp to busy, and alerting makes it blink as a ringing line's.
 */
class BlfPushJobTest {

    @Test
    void blfPushLightsTheSpeedDialLamp() throws Exception {
        File dir = Files.createTempDirectory("blfpush").toFile();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.display.ScreenDriver", new File(dir, "s.png").getPath(),
                String.valueOf(port))) {
            assertTrue(phone.awaitOutput("startup complete", 90000), phone.output().toString());
            assertTrue(push(port, "FeatureStat:BLF:2:IDLE").contains("SUCCESS"));
            assertTrue(phone.awaitOutput("[lamp] 3 color=3 mode=1 count=3", 30000), phone.output().toString());
            assertTrue(push(port, "FeatureStat:BLF:2:BUSY").contains("SUCCESS"));
            assertTrue(phone.awaitOutput("[lamp] 3 color=3 mode=2 count=1", 30000), phone.output().toString());
            assertTrue(push(port, "FeatureStat:BLF:2:ALERTING").contains("SUCCESS"));
            assertTrue(phone.awaitOutput("[lamp] 3 color=3 mode=4 count=3", 30000), phone.output().toString());
        }
    }

    /** Posts the URI to the phone's /CGI/Execute as an execute document; the response. */
    static String push(int port, String uri) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + "/CGI/Execute").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(("XML=" + java.net.URLEncoder.encode("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri
                    + "\"/></CiscoIPPhoneExecute>", "ISO-8859-1")).getBytes("ISO-8859-1"));
        }
        return new String(c.getInputStream().readAllBytes(), "ISO-8859-1");
    }
}
