package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The directories application with call history filed by the call agent from calls
 * of the stand-in call manager; the user is played by cip.dir.DirectoriesDriver.
 */
class DirectoriesJobTest {

    @TempDir
    File dir;

    /**
     * A call rung and hung up by the far end is missed and shows its notice; the Directories key
     * opens the application, whose Clear softkey clears the call history and dismisses the notice;
     * the push "Init:CallHistory" clears it as well.
     */
    @Test
    void aMissedCallShowsItsNoticeAndClearInDirectoriesClearsTheHistory() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.dir.DirectoriesDriver")) {
            await(phone, "DRIVER registered", 90000);
            callManager.command("ring 3000 Caller");
            await(phone, "DRIVER ringing", 30000);
            callManager.command("hangup");
            await(phone, "DRIVER missed=1 notice=[1 ", 30000);
            await(phone, "DRIVER focused cip.dir.CommDirectories", 30000);
            await(phone, "DRIVER cleared missed=0 notice=", 30000);
            callManager.command("ring 3000 Caller");
            await(phone, "DRIVER ringing again", 30000);
            callManager.command("hangup");
            await(phone, "DRIVER pushed missed=0", 30000);
        }
    }

    private static void await(PhoneProcess phone, String line, long millis) throws InterruptedException {
        assertTrue(phone.awaitOutput(line, millis), String.join("\n", phone.output()));
    }
}
