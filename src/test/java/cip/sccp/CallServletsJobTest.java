package cip.sccp;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/**
 * From the program's start: the phone's web server answers /CGI/Java/LineInfo with the lines
 * the stand-in call manager registered and /CGI/Java/CallInfo1 with the call on line 1.
 */
class CallServletsJobTest {

    @Test
    void lineAndCallInfoPagesShowTheLinesAndTheCall() throws Exception {
        File dir = Files.createTempDirectory("callservlets").toFile();
        int http;
        // Opening a server socket on port 0 and closing it right away yields a free port number
        // that the phone process can then bind itself.
        try (ServerSocket probe = new ServerSocket(0)) {
            http = probe.getLocalPort();
        }
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallControlDriver", "2", "-", String.valueOf(http))) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=2", 90000), phone.output().toString());
            String lines = get(http, "/CGI/Java/LineInfo");
            assertTrue(lines.contains("<lineDirNum>1001</lineDirNum>") && lines.contains("<lineDirNum>1002</lineDirNum>"), lines);
            String device = get(http, "/CGI/Java/Serviceability?adapterX=device.statistics.device");
            assertTrue(device.contains("<MessageWaiting>0</MessageWaiting>"), device);
            assertTrue(phone.awaitOutput("DRIVER state RINGOUT", 30000), phone.output().toString());
            // The call stays RINGOUT until this command, so CallInfo1 would not yet show a
            // connected call to 2000.
            callManager.command("answer");
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED", 30000), phone.output().toString());
            String call = get(http, "/CGI/Java/CallInfo1");
            assertTrue(call.contains("<lineDirNum>1001</lineDirNum>") && call.contains("2000"), call);
        }
    }

    /**
     * Any status other than 200 fails the test with the path as message; the 20 s read timeout
     * keeps a stalled server from hanging it.
     */
    private static String get(int port, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setReadTimeout(20000);
        assertEquals(200, c.getResponseCode(), path);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
