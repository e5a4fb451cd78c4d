package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * BLF through SCCP in the directory: with BLF on, the directory page of
 * directoriesurl (stubs/www/directory.xml) subscribes to each entry's number through the stand-in
 * call manager (0x48, answered 0x152); the stand-in's "presence 1001 2" notifies (0x153) that the
 * number is busy, and the page's entry 1001 shows busy while the others stay unknown.
 */
class BlfDirectoryPresenceJobTest {

    @TempDir
    File dir;

    @Test
    void notifyChangesTheEntrysPresence() throws Exception {
        int www;
        try (ServerSocket s = new ServerSocket(0)) {
            www = s.getLocalPort();
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process web = new ProcessBuilder(java, "stubs/www/WebServer.java", "stubs/www", String.valueOf(www))
                .redirectErrorStream(true).redirectOutput(new File(dir, "www.txt")).start();
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.subscription.BlfDirectoryDriver",
                     "http://127.0.0.1:" + www + "/directory.xml")) {
            for (long end = System.currentTimeMillis() + 90000; !callManager.log().matches("(?s).*subscribe \\d+ 1001 timer [1-9].*")
                    && System.currentTimeMillis() < end; Thread.sleep(200)) {
            }
            // The applied config can reconnect the phone, which subscribes again: notify again then.
            boolean busy = false;
            for (int i = 0; i < 3 && !busy; i++) {
                callManager.command("presence 1001 2");
                busy = phone.awaitOutput("DRIVER entries 1000=unknown 1001=busy 1002=unknown", 20000);
            }
            assertTrue(busy,
                    String.join("\n", phone.output()) + callManager.log());
        } finally {
            web.destroyForcibly();
        }
    }
}
