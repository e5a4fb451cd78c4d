package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Media job 3 (DTMF): off hook, a key pressed on the keypad plays its DTMF digit through the media
 * manager. The user is played by DtmfDriver.
 */
class DtmfJobTest {

    @TempDir
    File dir;

    @Test
    void aKeypadKeyOffHookPlaysItsDtmf() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DtmfDriver")) {
            assertTrue(phone.awaitOutput("MediaTermination: DTMF 5 on", 90000), phone.output().toString());
            assertTrue(PhoneProcess.find(phone.output(), 0, "DRIVER off hook") >= 0, phone.output().toString());
        }
    }
}
