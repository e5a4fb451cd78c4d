package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dialer: the digits typed after the one that opened the dial pad go into its
 * entry. The user is played by DialerDriver.
 */
class DialerTypingJobTest {

    @TempDir
    File dir;

    @Test
    void digitsTypedOnTheDialPadGoIntoItsEntry() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DialerDriver", "type")) {
            assertTrue(phone.awaitOutput("DIALER typed 10", 90000), phone.output().toString());
        }
    }
}
