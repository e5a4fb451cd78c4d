package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The speed-dial key with the stand-in call manager, whose button template ends with
 * speed dial 1 (2000); the user is played by LineKeysDriver.
 */
class SpeedDialJobTest {

    @TempDir
    File dir;

    @Test
    void theSpeedDialKeyDialsItsNumber() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.LineKeysDriver", "speed")) {
            assertTrue(phone.awaitOutput("KEYS speed dial rings out", 90000), phone.output().toString());
            for (long end = System.currentTimeMillis() + 10000; !callManager.log().contains("ringing 2000")
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertTrue(callManager.log().contains("ringing 2000"), callManager.log());
        }
    }
}
