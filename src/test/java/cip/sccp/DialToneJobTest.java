package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tones: off hook, the dial tone the stand-in call manager asks for plays through the
 * media manager; the first digit stops it and the ring-out tone follows. The user is played by
 * CallControlDriver.
 */
class DialToneJobTest {

    @TempDir
    File dir;

    @Test
    void offHookPlaysTheDialToneUntilTheFirstDigit() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallControlDriver")) {
            assertTrue(phone.awaitOutput("DRIVER state RINGOUT", 120000), phone.output().toString());
            assertTrue(phone.awaitOutput("MediaTermination: playing tone 36 ", 60000), phone.output().toString());
            List<String> out = phone.output();
            int dial = PhoneProcess.find(out, 0, "MediaTermination: playing tone 33 ");
            int stop = PhoneProcess.find(out, dial, "MediaTermination: tone stopped");
            int ringOut = PhoneProcess.find(out, stop, "MediaTermination: playing tone 36 ");
            assertTrue(dial >= 0 && stop > dial && ringOut > stop, out.toString());
        }
    }
}
