package cip.sccp;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/**
 * Call control jobs from the program's start, against the stand-in call manager (StandInCallManager,
 * the manifest's callmanager1): registration (job 1), an outgoing call the far end answers and
 * hangs up, filed as placed (jobs 2 and 5), and an incoming call the phone answers, filed as
 * received (jobs 3 and 5). The user is played by CallControlDriver, the far end by the stand-in's
 * console.
 */
class CallControlJobsTest {

    @Test
    void registerPlaceAndAnswerCalls() throws Exception {
        File dir = Files.createTempDirectory("callcontrol").toFile();
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallControlDriver")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=2", 90000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state OFFHOOK", 30000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state RINGOUT", 30000), phone.output().toString());
            callManager.command("answer");
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED", 30000), phone.output().toString());
            callManager.command("hangup");
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=0", 30000), phone.output().toString());
            callManager.command("ring 3000 Caller");
            assertTrue(phone.awaitOutput("DRIVER state RINGIN", 30000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED placed=1 received=1", 30000), phone.output().toString());
            callManager.command("hangup");
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=1 missed=0 dial=2000/3000/", 30000), phone.output().toString());
        }
    }

    /** Job 6: callmanager1 (a port nothing listens on) does not answer; the phone registers with callmanager2. */
    @Test
    void registerWithTheNextCallManager() throws Exception {
        File dir = Files.createTempDirectory("failover").toFile();
        int silent;
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            silent = probe.getLocalPort();
        }
        try (StandInCallManager callManager = new StandInCallManager(dir, silent,
                "<property name=\"device.settings.config.callmanager.callmanager2.name\" type=\"string\" replace=\"true\">127.0.0.1</property>",
                "<property name=\"device.settings.config.callmanager.callmanager2.address\" type=\"string\" replace=\"true\">127.0.0.1</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallControlDriver")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=2", 90000), phone.output().toString());
            assertTrue(callManager.log().contains("register SEPLOCALHOST"), callManager.log());
        }
    }
}
