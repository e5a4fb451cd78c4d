package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * BLF through SCCP: the stand-in call manager's button template ends with BLF
 * speed dial 1; the phone asks for its feature status (0x34), the stand-in answers (0x11F, idle),
 * and its console's "blf 1 2" (the watched line is busy) sets that key's lamp to busy. BLF code 3
 * is alerting (the watched line rings), not DND: the lamp blinks and /CGI/Java/LineInfo shows the key as BLF_ALERTING.
 */
class BlfLineKeyJobTest {

    @TempDir
    File dir;

    @Test
    void consoleBlfStatusChangesTheLamp() throws Exception {
        int http;
        try (ServerSocket probe = new ServerSocket(0)) {
            http = probe.getLocalPort();
        }
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.display.ScreenDriver",
                     new File(dir, "s.png").getPath(), String.valueOf(http))) {
            assertTrue(phone.awaitOutput("[lamp] 3 color=4 mode=1", 90000), phone.output() + callManager.log());
            callManager.command("blf 1 2");
            assertTrue(phone.awaitOutput("[lamp] 3 color=4 mode=2", 60000), phone.output() + callManager.log());
            callManager.command("blf 1 3");
            assertTrue(phone.awaitOutput("[lamp] 3 color=4 mode=4 count=3", 60000), phone.output() + callManager.log());
            String lines = "";
            for (long end = System.currentTimeMillis() + 30000; !lines.contains("BLF_ALERTING")
                    && System.currentTimeMillis() < end; Thread.sleep(200)) {
                lines = new String(new URL("http://127.0.0.1:" + http + "/CGI/Java/LineInfo").openStream().readAllBytes());
            }
            assertTrue(lines.contains("BLF_ALERTING"), lines);
        }
    }

    /**
     * BLF code 4 is unavailable (the watched line cannot be reached), not alerting: the lamp is lit
     * as for do-not-disturb and does not blink as for a ringing line.
     */
    @Test
    void unavailableBlfStatusDoesNotBlinkTheLamp() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.display.ScreenDriver",
                     new File(dir, "s.png").getPath())) {
            assertTrue(phone.awaitOutput("[lamp] 3 color=4 mode=1", 90000), phone.output() + callManager.log());
            callManager.command("blf 1 4");
            assertTrue(phone.awaitOutput("[lamp] 3 color=4 mode=2 count=1", 60000), phone.output() + callManager.log());
            assertEquals(-1, PhoneProcess.find(phone.output(), 0, "[lamp] 3 color=4 mode=4"), phone.output().toString());
        }
    }
}
