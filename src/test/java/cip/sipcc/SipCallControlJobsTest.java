package cip.sipcc;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/**
 * SIP call control from the program's start (the SIP adapter listed after the call agent), with
 * the cc_adapter stand-in stack: the SIP device file from the TFTP stand-in configures line 1, the
 * stack registers it, an outgoing call rings out and is answered by the far end,
 * and a call the far end places rings in and is answered. CallControlDriver plays the
 * user; the far end is the stand-in's UDP console on 127.0.0.1 (a free port).
 */
class SipCallControlJobsTest {

    @Test
    void registerPlaceAndAnswerSipCalls() throws Exception {
        try (PhoneProcess phone = sipPhone("")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=1", 90000), shown(phone));
            assertTrue(phone.awaitOutput("[cc_adapter] line 1 (1001) registered", 30000), shown(phone));
            assertTrue(phone.awaitOutput("DRIVER state RINGOUT", 30000), shown(phone));
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED", 30000), shown(phone));
            farEnd("hangup");
            // the placed call is filed with its number, which the call history's Dial dials
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=0 missed=0 to=2000/", 30000), shown(phone));
            farEnd("ring 3000 Caller");
            assertTrue(phone.awaitOutput("DRIVER state RINGIN", 30000), shown(phone));
            assertTrue(awaitAfter(phone, "DRIVER state RINGIN", "DRIVER state CONNECTED"), shown(phone));
            farEnd("hangup");
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=1", 30000), shown(phone));
        } finally {
            tftpServer.destroyForcibly();
        }
    }

    /**
     * The user's NewCall and keypad digits dial the number through the SIP stack
     * (the call's status text that the stack's dialing state sends no longer takes the typed digits
     * from the call screen's entry, so every digit reaches the stack and the call rings out).
     */
    @Test
    void keypadNumberOffHookIsDialled() throws Exception {
        try (PhoneProcess phone = sipPhone("", "-", "keypad")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=1", 90000), shown(phone));
            assertTrue(phone.awaitOutput("DRIVER state RINGOUT", 60000), shown(phone));
            assertFalse(shown(phone).contains("StringIndexOutOfBoundsException"), shown(phone));
        } finally {
            tftpServer.destroyForcibly();
        }
    }

    /** A number typed into the dial pad at idle is dialled by its Dial (the stack's off hook starts the dialer). */
    @Test
    void dialPadNumberIsDialled() throws Exception {
        try (PhoneProcess phone = sipPhone("", "-", "pad")) {
            assertTrue(phone.awaitOutput("[cc_adapter] call 1 line 1 state 2", 90000), shown(phone));
        } finally {
            tftpServer.destroyForcibly();
        }
    }

    /**
     * BLF through SIP: button 2 of the SIP device file is a BLF speed dial
     * (featureID 21) to 2002; once line 1 registers the phone subscribes to it through the stand-in
     * stack, and the far end's "blf 2 2" (the watched line is busy) sets that key's lamp to busy.
     */
    @Test
    void farEndBlfStatusChangesTheLamp() throws Exception {
        try (PhoneProcess phone = sipPhone("<line button=\"2\"><featureID>21</featureID>"
                + "<featureLabel>Bob</featureLabel><speedDialNumber>2002</speedDialNumber></line>")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=1", 90000), shown(phone));
            assertTrue(phone.awaitOutput("[cc_adapter] blf line 2 watches 2002", 60000), shown(phone));
            // sent once the driver's own call (off hook, 2000 dialled) has settled, not while its lamps change
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED", 60000), shown(phone));
            farEnd("blf 2 2");
            assertTrue(phone.awaitOutput("[lamp] 3 color=2 mode=2 count=1", 60000), shown(phone));
        } finally {
            tftpServer.destroyForcibly();
        }
    }

    private static Process tftpServer;

    /**
     * The phone played by CallControlDriver, its SIP device file (line 1 is 1001, then the given
     * lines) served by the TFTP stand-in (tftpServer), the stand-in stack's far end on a free port.
     */
    private static PhoneProcess sipPhone(String moreLines, String... driverArgs) throws Exception {
        Path dir = Files.createTempDirectory("sipcc");
        Path tftp = Files.createDirectories(dir.resolve("tftp"));
        Files.copy(Path.of("stubs/tftp/files/XMLDefault.cnf.xml"), tftp.resolve("XMLDefault.cnf.xml"));
        Files.writeString(tftp.resolve("SEPLOCALHOST.cnf.xml"), "<device><deviceProtocol>SIP</deviceProtocol>"
                + "<devicePool><callManagerGroup><members><member priority=\"0\"><callManager><name>cm1</name><ports>"
                + "<ethernetPhonePort>2000</ethernetPhonePort><sipPort>5060</sipPort></ports>"
                + "<processNodeName>127.0.0.1</processNodeName></callManager></member></members></callManagerGroup></devicePool>"
                + "<sipProfile><sipLines><line button=\"1\"><featureID>9</featureID><name>1001</name>"
                + "<proxy>USECALLMANAGER</proxy><port>5060</port></line>" + moreLines + "</sipLines></sipProfile></device>");
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("callControlManifest.xml"),
                Files.readString(Path.of("002_cip/src/main/resources/resources/xml/callControlManifest.xml"))
                        .replaceFirst("(callcontrolmodules\" type=\"stringList\" replace=\"true\">)[^<]*", "$1callagent,sipcc"));
        int tftpPort;
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            tftpPort = probe.getLocalPort();
        }
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            farEndPort = probe.getLocalPort();
        }
        PhoneProcess.ENV.put("CC_ADAPTER_PORT", String.valueOf(farEndPort));
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        tftpServer = new ProcessBuilder(java, "-cp", classPath(), "stubs/tftp/TftpServer.java", tftp.toString(), String.valueOf(tftpPort))
                .redirectErrorStream(true).redirectOutput(dir.resolve("tftp.txt").toFile()).start();
        String[] args = new String[driverArgs.length + 2];
        args[0] = "1";
        args[1] = String.valueOf(tftpPort);
        System.arraycopy(driverArgs, 0, args, 2, driverArgs.length);
        return new PhoneProcess(dir.toFile(), dir.resolve("cp").toString(), "cip.sccp.CallControlDriver", args);
    }

    /** The driver's, the stand-in stack's and the lamps' lines and any exception, for a failure's message. */
    private static String shown(PhoneProcess phone) {
        return phone.output().stream().filter(l -> l.startsWith("DRIVER") || l.startsWith("[") || l.contains("xception"))
                .collect(java.util.stream.Collectors.joining("\n"));
    }

    /** Waits until a line holding text is printed after the first line holding after. */
    private static boolean awaitAfter(PhoneProcess phone, String after, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            java.util.List<String> out = phone.output();
            if (PhoneProcess.find(out, PhoneProcess.find(out, 0, after) + 1, text) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The class path of this test run (the TFTP stand-in needs commons-net from it). */
    private static String classPath() {
        String cp = System.getProperty("surefire.test.class.path");
        if (cp != null) return cp;
        StringBuilder b = new StringBuilder();
        if (Thread.currentThread().getContextClassLoader() instanceof java.net.URLClassLoader) {
            for (java.net.URL u : ((java.net.URLClassLoader) Thread.currentThread().getContextClassLoader()).getURLs()) {
                b.append(u.getPath()).append(File.pathSeparator);
            }
        }
        return b + System.getProperty("java.class.path");
    }

    private static int farEndPort;

    /** A command to the stand-in stack's far end (its UDP console). */
    private static void farEnd(String command) throws Exception {
        byte[] b = command.getBytes("US-ASCII");
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), farEndPort));
        }
    }
}
