package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The call statistics screen, against the stand-in call manager: during a connected
 * call, Info pressed twice in a row asks the call screen for its selected call's information: the
 * call's item (CallInfo) invokes the call (CallAgentCall), which shows its statistics (CallStats)
 * on the help page, the help application in front; the call manager's request for the call's statistics is answered.
 */
class CallStatsJobTest {

    @TempDir
    File dir;

    @Test
    void infoThenTheCallShowsItsStatistics() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallWindowDriver", "stats")) {
            assertTrue(phone.awaitOutput("WINDOW RINGOUT", 90000), phone.output().toString());
            callManager.command("answer");
            assertTrue(phone.awaitOutput("page CallStats in help", 90000), phone.output().toString());
            // the call manager's statistics request (0x107) during the call is answered (0x23)
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !callManager.log().contains("<- 0x23"); Thread.sleep(200)) { }
            assertTrue(callManager.log().contains("<- 0x23"), callManager.log());
        }
    }
}
