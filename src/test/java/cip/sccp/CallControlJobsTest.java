package cip.sccp;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/**
 * Call control jobs from the program's start, against the stand-in call manager on 127.0.0.1:2000
 * (the manifest's callmanager1): registration (job 1), an outgoing call the far end answers and
 * hangs up, filed as placed (jobs 2 and 5), and an incoming call the phone answers, filed as
 * received (jobs 3 and 5). The user is played by CallControlDriver, the far end by the stand-in's
 * console.
 */
class CallControlJobsTest {

    @Test
    void registerPlaceAndAnswerCalls() throws Exception {
        File dir = Files.createTempDirectory("callcontrol").toFile();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process callManager = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", "2000", "1001", "1002")
                .redirectErrorStream(true).redirectOutput(new File(dir, "callmanager.txt")).start();
        OutputStream console = callManager.getOutputStream();
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.sccp.CallControlDriver")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=2", 90000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state OFFHOOK", 20000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state RINGOUT", 20000), phone.output().toString());
            command(console, "answer");
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED", 20000), phone.output().toString());
            command(console, "hangup");
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=0", 20000), phone.output().toString());
            command(console, "ring 3000 Caller");
            assertTrue(phone.awaitOutput("DRIVER state RINGIN", 20000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED placed=1 received=1", 20000), phone.output().toString());
            command(console, "hangup");
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=1 missed=0", 20000), phone.output().toString());
        } finally {
            callManager.destroyForcibly();
        }
    }

    /** Job 6: callmanager1 (port 2001) does not answer; the phone registers with callmanager2. */
    @Test
    void registerWithTheNextCallManager() throws Exception {
        File dir = Files.createTempDirectory("failover").toFile();
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        String manifest = new String(Files.readAllBytes(new File("002_cip/src/main/resources/resources/xml/callControlManifest.xml").toPath()))
                .replace("callmanager1.port\" type=\"integer\" replace=\"true\">2000", "callmanager1.port\" type=\"integer\" replace=\"true\">2001")
                .replace("<add>", "<add>\n    <property name=\"device.settings.config.callmanager.callmanager2.name\" type=\"string\" replace=\"true\">127.0.0.1</property>"
                        + "\n    <property name=\"device.settings.config.callmanager.callmanager2.address\" type=\"string\" replace=\"true\">127.0.0.1</property>");
        Files.write(new File(xml, "callControlManifest.xml").toPath(), manifest.getBytes());
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        File log = new File(dir, "callmanager.txt");
        Process callManager = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", "2000", "1001", "1002")
                .redirectErrorStream(true).redirectOutput(log).start();
        try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.sccp.CallControlDriver")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=2", 90000), phone.output().toString());
            assertTrue(new String(Files.readAllBytes(log.toPath())).contains("register SEPLOCALHOST"));
        } finally {
            callManager.destroyForcibly();
        }
    }

    private static void command(OutputStream console, String text) throws Exception {
        console.write((text + "\n").getBytes("US-ASCII"));
        console.flush();
    }
}
