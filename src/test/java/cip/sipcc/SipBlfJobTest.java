package cip.sipcc;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/**
 * BLF with SIP call control (issue 5 job 8): the SIP device file gives button 2 a BLF speed dial
 * (featureID 21) to 2002; once line 1 registers, the phone subscribes to it through the cc_adapter
 * stand-in, and the far end's "blf 2 2" (the watched line is busy) changes the key's lamp (lamp 3,
 * color = key position + 1) to busy.
 */
class SipBlfJobTest {

    @Test
    void farEndBlfStatusChangesTheLamp() throws Exception {
        Path dir = Files.createTempDirectory("sipblf");
        Path tftp = Files.createDirectories(dir.resolve("tftp"));
        Files.copy(Path.of("stubs/tftp/files/XMLDefault.cnf.xml"), tftp.resolve("XMLDefault.cnf.xml"));
        Files.writeString(tftp.resolve("SEPLOCALHOST.cnf.xml"), "<device><deviceProtocol>SIP</deviceProtocol>"
                + "<devicePool><callManagerGroup><members><member priority=\"0\"><callManager><name>cm1</name><ports>"
                + "<ethernetPhonePort>2000</ethernetPhonePort><sipPort>5060</sipPort></ports>"
                + "<processNodeName>127.0.0.1</processNodeName></callManager></member></members></callManagerGroup></devicePool>"
                + "<sipProfile><sipLines><line button=\"1\"><featureID>9</featureID><name>1001</name>"
                + "<proxy>USECALLMANAGER</proxy><port>5060</port></line><line button=\"2\"><featureID>21</featureID>"
                + "<featureLabel>Bob</featureLabel><speedDialNumber>2002</speedDialNumber></line></sipLines></sipProfile></device>");
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("callControlManifest.xml"),
                Files.readString(Path.of("002_cip/src/main/resources/resources/xml/callControlManifest.xml"))
                        .replaceFirst("(callcontrolmodules\" type=\"stringList\" replace=\"true\">)[^<]*", "$1callagent,sipcc")
                        .replace("<add>", "<add><property name=\"device.system.modules.sipcc\" type=\"string\" replace=\"true\">cip.sipcc.SipCcAdapter</property>"
                                + "<property name=\"device.system.modules.sipcc.name\" type=\"string\" replace=\"true\">SIP Call Control</property>"));
        int tftpPort, farEndPort;
        try (DatagramSocket a = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
                DatagramSocket b = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            tftpPort = a.getLocalPort();
            farEndPort = b.getLocalPort();
        }
        PhoneProcess.ENV.put("CC_ADAPTER_PORT", String.valueOf(farEndPort));
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process server = new ProcessBuilder(java, "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "stubs/tftp/TftpServer.java", tftp.toString(), String.valueOf(tftpPort))
                .redirectErrorStream(true).redirectOutput(dir.resolve("tftp.txt").toFile()).start();
        try (PhoneProcess phone = new PhoneProcess(dir.toFile(), dir.resolve("cp").toString(), "cip.sccp.CallControlDriver",
                "1", String.valueOf(tftpPort))) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=1", 90000), phone.output().toString());
            assertTrue(phone.awaitOutput("[cc_adapter] blf line 2 watches 2002", 60000), phone.output().toString());
            byte[] cmd = "blf 2 2".getBytes("US-ASCII");
            try (DatagramSocket s = new DatagramSocket()) {
                s.send(new DatagramPacket(cmd, cmd.length, InetAddress.getByName("127.0.0.1"), farEndPort));
            }
            assertTrue(phone.awaitOutput("[lamp] 3 color=2 mode=2 count=1", 60000), phone.output().toString());
        } finally {
            server.destroyForcibly();
        }
    }
}
