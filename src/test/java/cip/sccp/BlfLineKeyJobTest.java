package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 4, job 9 (BLF through SCCP): the stand-in call manager's button template ends with BLF
 * speed dial 1; the phone asks for its feature status (0x34), the stand-in answers (0x11F, idle),
 * and its console's "blf 1 2" (the watched line is busy) sets that key's lamp to busy.
 */
class BlfLineKeyJobTest {

    @TempDir
    File dir;

    @Test
    void consoleBlfStatusChangesTheLamp() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.system.SystemManager")) {
            assertTrue(phone.awaitOutput("[lamp] 3 color=4 mode=1", 90000), phone.output() + callManager.log());
            callManager.command("blf 1 2");
            assertTrue(phone.awaitOutput("[lamp] 3 color=4 mode=2", 60000), phone.output() + callManager.log());
        }
    }
}
