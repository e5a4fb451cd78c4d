package cip.sidecar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The key expansion module from the program's start: the sample device file names an
 * add-on module, the stand-in call manager gives nine lines (eight on the phone, the ninth and the
 * speed dial on the module's first two rows, each with its lamp); the device information holds the module's UDI; a call ringing on line 9 blinks its module lamp,
 * which goes back to idle when the far end hangs up; the module's hook key goes off hook and, pressed again, on hook; a page key of the module selects its page; a
 * stored brightness (and contrast) level is what the module is set back to when it reports another,
 * and the brightness is still stored after a restart. The user is played by SidecarDriver.
 */
class SidecarJobTest {

    @TempDir
    Path dir;

    @Test
    void moduleMirrorsLinesAndLampsAndTakesPageKeysBrightnessAndContrast() throws Exception {
        int manager, tftp;
        try (ServerSocket a = new ServerSocket(0); DatagramSocket b = new DatagramSocket(0)) {
            manager = a.getLocalPort();
            tftp = b.getLocalPort();
        }
        Path served = Files.createDirectories(dir.resolve("tftp"));
        Files.writeString(served.resolve("SEPLOCALHOST.cnf.xml"), Files.readString(Path.of("stubs/tftp/files/SEPLOCALHOST.cnf.xml"))
                .replace("<ethernetPhonePort>2000", "<ethernetPhonePort>" + manager));
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process server = new ProcessBuilder(java, "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "stubs/tftp/TftpServer.java", served.toString(), String.valueOf(tftp)).redirectErrorStream(true)
                .redirectOutput(dir.resolve("tftp.log").toFile()).start();
        for (long end = System.currentTimeMillis() + 30000; !Files.readString(dir.resolve("tftp.log")).contains("serving")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        Process callManager = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", String.valueOf(manager),
                "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009").redirectErrorStream(true)
                .redirectOutput(dir.resolve("callmanager.log").toFile()).start();
        try (PhoneProcess phone = new PhoneProcess(dir.toFile(), null, "cip.sidecar.SidecarDriver", String.valueOf(tftp),
                dir.resolve("sidecar.png").toString())) {
            assertTrue(phone.awaitOutput("SIDECAR row 1=1009 lamp 9, row 2=Speed 2000 lamp 68", 60000), phone.output().toString());
            assertTrue(phone.awaitOutput("SIDECAR <addonModule1udi>KEMSIDECAR791479141.0SC1</addonModule1udi>", 15000), phone.output().toString());
            callManager.getOutputStream().write("ringline 9\n".getBytes());
            callManager.getOutputStream().flush();
            assertTrue(phone.awaitOutput("SIDECAR ringing on line 9, lamp 29", 60000), phone.output().toString());
            callManager.getOutputStream().write("hangup\n".getBytes());
            callManager.getOutputStream().flush();
            assertTrue(phone.awaitOutput("SIDECAR call ended, lamp 9", 60000), phone.output().toString());
            assertTrue(phone.awaitOutput("SIDECAR hook key off and on hook", 30000), phone.output().toString());
            assertTrue(phone.awaitOutput("SIDECAR page 2", 15000), phone.output().toString());
            assertTrue(phone.awaitOutput("SIDECAR brightness 10", 15000), phone.output().toString());
            assertTrue(phone.awaitOutput("SIDECAR contrast 24", 60000), phone.output().toString());
            assertTrue(phone.awaitOutput("SIDECAR restarted with brightness level 5", 30000), phone.output().toString());
        } finally {
            server.destroyForcibly();
            callManager.destroyForcibly();
        }
    }
}
