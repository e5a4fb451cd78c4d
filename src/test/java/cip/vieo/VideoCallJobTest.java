package cip.vieo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * A call through the video module: the stand-in call manager rings the
 * phone, which rings until the call is answered; the call's state and details reach the video
 * device stand-in, which answers it (-Dcip.video.answer); the answer stops the ring and opens the
 * call's RTP channels, whose counters the streaming statistics list, and the far end's
 * hang-up closes them. A ring the far end hangs up stops;
 * a call answered on the speaker is hung up by the video device (-Dcip.video.hangup). Video is
 * enabled by the device file's videoCapability (the TFTP stand-in serves it), call
 * control listed by manifests ahead on the class path.
 */
class VideoCallJobTest {

    private static File dir;

    private static String read(String name) throws Exception {
        File f = new File(dir, name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
    }

    private static void await(String file, int from, String text) throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (read(file).indexOf(text, from) < 0 && System.currentTimeMillis() < end) Thread.sleep(100);
        assertTrue(read(file).indexOf(text, from) >= 0, read(file));
    }

    private static Process callManager;
    private static Process tftp;
    private static int http;

    /** Starts the stand-in call manager and a phone with the video device options; waits for the video module's line. */
    private static Process start(String... options) throws Exception {
        dir = Files.createTempDirectory("vieo").toFile();
        int cm;
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            cm = a.getLocalPort();
            http = b.getLocalPort();
        }
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        String src = "002_cip/src/main/resources/resources/xml/";
        Files.write(new File(xml, "callControlManifest.xml").toPath(), new String(Files.readAllBytes(new File(src
                + "callControlManifest.xml").toPath()), "UTF-8").replaceAll("(callcontrolmodules\"[^>]*>)[^<]*", "$1callagent,sccp")
                .replace(">2000<", ">" + cm + "<").getBytes("UTF-8"));
        // the device file (TFTP) enables video on the new phone's first start; its locale is the
        // phone's own, so it does not restart
        File files = new File(dir, "tftp");
        files.mkdirs();
        for (File f : new File("stubs/tftp/files").listFiles()) {
            if (f.isFile()) Files.write(new File(files, f.getName()).toPath(), new String(Files.readAllBytes(f.toPath()), "ISO-8859-1")
                    .replace(">2000<", ">" + cm + "<").replace("<vendorConfig>", "<vendorConfig><videoCapability>1</videoCapability>")
                    .replaceAll("(?s)<userLocale>.*</networkLocaleInfo>", "").getBytes("ISO-8859-1"));
        }
        int tftpPort;
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            tftpPort = probe.getLocalPort();
        }
        String target = new String(Files.readAllBytes(new File(src + "targetManifest.xml").toPath()), "UTF-8");
        if (!target.contains("device.system.targetmodules")) {
            target = target.replace("<add>", "<add>\n<property name=\"device.system.targetmodules\" type=\"stringList\" "
                    + "replace=\"true\">vieo</property>");
        }
        Files.write(new File(xml, "targetManifest.xml").toPath(), target.getBytes("UTF-8"));
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        callManager = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", String.valueOf(cm), "1001")
                .redirectErrorStream(true).redirectOutput(new File(dir, "cm.txt")).start();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder cp = new StringBuilder(new File(dir, "cp").getPath());
        if (loader instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) loader).getURLs()) cp.append(File.pathSeparator).append(u.getPath());
        }
        String surefire = System.getProperty("surefire.test.class.path");
        cp.append(File.pathSeparator).append(surefire != null ? surefire : System.getProperty("java.class.path"));
        tftp = new ProcessBuilder(java, "-cp", cp.toString(), "stubs/tftp/TftpServer.java", files.getPath(), String.valueOf(tftpPort))
                .redirectErrorStream(true).redirectOutput(new File(dir, "tftp.txt")).start();
        List<String> cmd = new ArrayList<>(List.of(java, "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + new File(dir, "fs").getPath(), "-Dcip.trace.file=" + new File(dir, "java.trace").getPath(),
                "-Dcip.http.port=" + http, "-Dtftp.port=" + tftpPort));
        cmd.addAll(List.of(options));
        cmd.addAll(List.of("-cp", cp.toString(), "cip.system.SystemManager"));
        Process phone = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        try {
            await("cm.txt", 0, "register SEPLOCALHOST");
            // the video module takes the line once the phone has registered it
            await("out.txt", 0, "Vieo Line created");
        } catch (AssertionError e) {
            phone.destroyForcibly();
            callManager.destroyForcibly();
            tftp.destroyForcibly();
            throw e;
        }
        return phone;
    }

    private static void console(String command) throws Exception {
        callManager.getOutputStream().write((command + "\n").getBytes("US-ASCII"));
        callManager.getOutputStream().flush();
    }

    @Test
    void videoDeviceAnswersARingingCallWhoseChannelsOpenAndClose() throws Exception {
        Process phone = start("-Dcip.video.answer=2500");
        try {
            int from = read("out.txt").length();
            console("ring 3000 Caller");
            // the phone rings until the call is answered; the call's state (message 0xd) and
            // details (0x10) reach the video device, which answers, and the answer stops the ring
            await("out.txt", from, "ringing tone");
            await("out.txt", from, "video device message 0xd");
            await("out.txt", from, "video device message 0x10");
            await("out.txt", from, "ringer stopped");
            int answered = read("out.txt").indexOf("video device answers call", from);
            assertTrue(answered >= 0 && read("out.txt").indexOf("ringer stopped", from) > answered, read("out.txt"));
            await("cm.txt", 0, "state 5");
            await("out.txt", from, "egress channel 0 open");
            await("out.txt", from, "ingress channel 0 open");
            // the call's stream counters: its far end and the packets sent so far
            String stats = "";
            for (long end = System.currentTimeMillis() + 30000; !stats.matches("(?s).*<SenderPackets>[1-9].*")
                    && System.currentTimeMillis() < end; Thread.sleep(200)) {
                stats = new String(new URL("http://127.0.0.1:" + http + "/CGI/Java/Serviceability?adapterX=device.statistics.streaming.0")
                        .openStream().readAllBytes(), "ISO-8859-1");
            }
            assertTrue(stats.contains("<RemoteAddr>127.0.0.1/16384</RemoteAddr>") && stats.matches("(?s).*<SenderPackets>[1-9].*"), stats);
            from = read("out.txt").length();
            console("hangup");
            await("out.txt", from, "egress channel 0 closed");
            await("out.txt", from, "ingress channel 0 closed");
        } finally {
            phone.destroyForcibly();
            callManager.destroyForcibly();
            tftp.destroyForcibly();
        }
    }

    @Test
    void farEndHangUpStopsTheRingAndTheVideoDeviceHangsUpAConnectedCall() throws Exception {
        Process phone = start("-Dcip.video.hangup=0");
        try {
            int from = read("out.txt").length();
            console("ring 3000 Caller");
            await("out.txt", from, "ringing tone");
            console("hangup");
            await("out.txt", from, "ringer stopped");
            // answered on the speaker, the call is hung up by the video device
            from = read("out.txt").length();
            int cm = read("cm.txt").length();
            console("ring 3000 Caller");
            await("out.txt", from, "ringing tone");
            String xml = "<CiscoIPPhoneExecute><ExecuteItem URL=\"Key:Speaker\"/></CiscoIPPhoneExecute>";
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + http + "/CGI/Execute").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("XML=" + URLEncoder.encode(xml, "ISO-8859-1")).getBytes("ISO-8859-1"));
            assertTrue(new String(c.getInputStream().readAllBytes(), "ISO-8859-1").contains("Success"));
            await("cm.txt", cm, "state 5");
            await("out.txt", from, "video device hangs up call");
            await("cm.txt", cm, "end call");
            assertTrue(read("cm.txt").indexOf(": phone ", cm) >= 0, read("cm.txt"));
        } finally {
            phone.destroyForcibly();
            callManager.destroyForcibly();
            tftp.destroyForcibly();
        }
    }
}
