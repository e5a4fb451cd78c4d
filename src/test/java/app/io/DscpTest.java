package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.net.io.CipSocket;
import cip.system.PhoneProcess;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A DSCP property's value is the traffic class of the connections opened with it. */
class DscpTest {

    @TempDir
    File dir;

    @Test
    void dscpValueIsAppliedToTheConnectionAndNamedByItsCodePoint() throws Exception {
        DscpProperty dscp = new DscpProperty(DscpProperty.CS3_VALUE);
        assertEquals("CS3", dscp.toString());
        // A value one bit away from CS3 gets no name: toString returns an empty string.
        assertEquals("", new DscpProperty(DscpProperty.CS3_VALUE | 1).toString());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             CipSocket socket = CipSocket.create("127.0.0.1", server.getLocalPort(), dscp.getValue(), CipSocket.TYPE_DIRECT)) {
            assertEquals(DscpProperty.CS3_VALUE, socket.getTrafficClass());
        }
        // 65536 is one past the highest port number, so creation must fail with an exception.
        assertThrows(IllegalArgumentException.class, () -> CipSocket.create("127.0.0.1", 65536, 0, CipSocket.TYPE_DIRECT));
    }

    /**
     * The config file's dscpForCm2Dvce (AF31, 104) becomes the DSCP property of the call manager
     * connections, and the SCCP connection to the stand-in call manager opens its socket with it.
     */
    @Test
    void theConfiguredDscpIsTheTrafficClassOfTheCallManagerConnection() throws Exception {
        int manager;
        int tftp;
        try (ServerSocket s = new ServerSocket(0); DatagramSocket d = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            manager = s.getLocalPort();
            tftp = d.getLocalPort();
        }
        File files = new File(dir, "tftp");
        files.mkdirs();
        Files.writeString(new File(files, "SEPLOCALHOST.cnf.xml").toPath(), Files.readString(Path.of("stubs/tftp/files/SEPLOCALHOST.cnf.xml"))
                .replace(">2000<", ">" + manager + "<").replace("<versionStamp>", "<dscpForCm2Dvce>104</dscpForCm2Dvce><versionStamp>"));
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        Files.writeString(new File(xml, "callControlManifest.xml").toPath(), Files.readString(
                Path.of("002_cip/src/main/resources/resources/xml/callControlManifest.xml")).replace(">2000<", ">" + manager + "<"));
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process callManager = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", String.valueOf(manager), "1001")
                .redirectErrorStream(true).redirectOutput(new File(dir, "callmanager.txt")).start();
        Process server = new ProcessBuilder(java, "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "stubs/tftp/TftpServer.java", files.getPath(), String.valueOf(tftp)).redirectErrorStream(true)
                .redirectOutput(new File(dir, "tftp.txt")).start();
        try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "app.io.DscpDriver", String.valueOf(tftp))) {
            // The driver prints only on change, so this line shows up once both the property and
            // the live SCCP socket read 104.
            assertTrue(phone.awaitOutput("DSCP property 104 socket 104", 120000), phone.output().toString());
        } finally {
            callManager.destroyForcibly();
            server.destroyForcibly();
        }
    }
}
