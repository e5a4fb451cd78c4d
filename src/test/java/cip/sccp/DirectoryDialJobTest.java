package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A directory page of directoriesurl (stubs/www/directory.xml on the web server
 * stand-in) with the stand-in call manager; the user is played by DirectoryDialDriver.
 */
class DirectoryDialJobTest {

    @TempDir
    File dir;

    /**
     * Opening the page highlights its first entry (1000) and places no call; moving down to the
     * second entry (1001) and pressing the page's Dial softkey places the call to 1001.
     */
    @Test
    void openingTheDirectoryPageDialsNothingAndItsDialSoftkeyDials() throws Exception {
        int www;
        try (ServerSocket s = new ServerSocket(0)) {
            www = s.getLocalPort();
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process web = new ProcessBuilder(java, "stubs/www/WebServer.java", "stubs/www", String.valueOf(www))
                .redirectErrorStream(true).redirectOutput(new File(dir, "www.txt")).start();
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DirectoryDialDriver",
                     "http://127.0.0.1:" + www + "/directory.xml")) {
            assertTrue(phone.awaitOutput("DRIVER page", 120000), String.join("\n", phone.output()));
            assertTrue(phone.awaitOutput("DRIVER ringout", 30000), String.join("\n", phone.output()));
            for (long end = System.currentTimeMillis() + 10000; !callManager.log().contains("ringing 1001")
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertTrue(callManager.log().contains("ringing 1001"), callManager.log());
            assertFalse(callManager.log().contains("ringing 1000"), callManager.log());
        } finally {
            web.destroyForcibly();
        }
    }
}
