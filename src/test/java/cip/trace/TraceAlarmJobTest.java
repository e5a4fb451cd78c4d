package cip.trace;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/**
 * Trace history and alarms: the records traced before the phone reaches its call
 * manager (the CTL file it could not fetch, the last reset cause) are kept, then sent to the call
 * manager as alarms and shown on the alarm display once it registers. The call manager is the
 * stand-in of stubs/callmanager, named by a callControlManifest ahead on the class path.
 */
class TraceAlarmJobTest {

    @Test
    void recordsKeptBeforeRegistrationAreSentAsAlarmsAndShown() throws Exception {
        File dir = Files.createTempDirectory("alarm").toFile();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        String callControl = new String(Files.readAllBytes(new File("002_cip/src/main/resources/resources/xml/callControlManifest.xml")
                .toPath()), "UTF-8").replaceAll("(callcontrolmodules\"[^>]*>)[^<]*", "$1callagent,sccp")
                .replace(">2000<", ">" + port + "<");
        Files.write(new File(xml, "callControlManifest.xml").toPath(), callControl.getBytes("UTF-8"));
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process callManager = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", String.valueOf(port), "1001")
                .redirectErrorStream(true).redirectOutput(new File(dir, "callmanager.txt")).start();
        try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.trace.TraceAlarmDriver")) {
            assertTrue(phone.awaitOutput("DRIVER alarm ", 60000), phone.output().toString());
            String received = "";
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                    && !(received.contains("register SEPLOCALHOST") && received.contains("alarm ")); Thread.sleep(200)) {
                received = new String(Files.readAllBytes(new File(dir, "callmanager.txt").toPath()), "ISO-8859-1");
            }
            assertTrue(received.contains("register SEPLOCALHOST") && received.contains("alarm "), received);
            // and the README's page lists them
            String alarm = phone.output().stream().filter(l -> l.startsWith("DRIVER alarm ")).findFirst().get().substring(13).trim();
            String http = phone.output().stream().filter(l -> l.startsWith("DRIVER http ")).findFirst().get().substring(12);
            String page = new String(new java.net.URL("http://127.0.0.1:" + http + "/CGI/Java/Serviceability?adapter=device.trace.display.alarm")
                    .openStream().readAllBytes(), "ISO-8859-1");
            assertTrue(page.contains("<B>" + alarm), page);
        } finally {
            callManager.destroyForcibly();
        }
    }
}
