package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DTMF and the hook switch: off hook, a key pressed on the keypad plays its DTMF digit through the media
 * manager; the hook switch moves the audio path. The user is played by DtmfDriver.
 */
class DtmfJobTest {

    @TempDir
    File dir;

    @Test
    void aKeypadKeyOffHookPlaysItsDtmf() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DtmfDriver")) {
            assertTrue(phone.awaitOutput("MediaTermination: DTMF 5 on", 90000), phone.output().toString());
            List<String> out = phone.output();
            assertTrue(PhoneProcess.find(out, 0, "DRIVER off hook") >= 0, out.toString());
            // the hook switch moves the audio path: the handset (0) off hook, none (7) on hook
            int up = PhoneProcess.find(out, 0, "MediaTermination: audio path 0,");
            int down = PhoneProcess.find(out, up + 1, "MediaTermination: audio path 7 ");
            assertTrue(up >= 0 && down > up && PhoneProcess.find(out, down, "MediaTermination: audio path 0,") > down, out.toString());
        }
    }
}
