package cip.subscription;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * BLF presence of directory entries from the program's start: with BLF turned on
 * by the test module's push, the directory page of directoriesurl (stubs/www/directory.xml on the
 * web server stand-in) subscribes to the presence of each entry's number; the test module's pushes
 * then change the entries' presence: Subscription:2:BUSY (the second subscription, 1001) shows
 * 1001 busy, and SubManager:UNAVAIL after AVAIL (the manager starts unavailable) rejects every
 * subscription, so each entry shows unknown.
 */
class BlfDirectoryJobTest {

    @TempDir
    File dir;

    @Test
    void directoryEntriesSubscribeToPresenceAndFollowThePushes() throws Exception {
        int www;
        try (ServerSocket s = new ServerSocket(0)) {
            www = s.getLocalPort();
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process web = new ProcessBuilder(java, "stubs/www/WebServer.java", "stubs/www", String.valueOf(www))
                .redirectErrorStream(true).redirectOutput(new File(dir, "www.txt")).start();
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.subscription.BlfDirectoryDriver",
                "http://127.0.0.1:" + www + "/directory.xml")) {
            for (String number : new String[] {"1000", "1001", "1002"}) {
                assertTrue(phone.awaitOutput("subscribe: " + number, 90000), String.join("\n", phone.output()));
            }
            for (String step : new String[] {" 1001=busy", "DRIVER entries 1000=unknown 1001=unknown 1002=unknown"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + String.join("\n", phone.output()));
            }
        } finally {
            web.destroyForcibly();
        }
    }
}
