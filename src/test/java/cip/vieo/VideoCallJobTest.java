package cip.vieo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/**
 * A call through the video module (issue 6 jobs 9, 2 and 4): the stand-in call manager rings the
 * phone, which rings until the call is answered; the call's state and details reach the video
 * device stand-in, which answers it (-Dcip.video.answer); the answer stops the ring and opens the
 * call's RTP channels, and the far end's hang-up closes them. Video is enabled and call control
 * listed by manifests ahead on the class path.
 */
class VideoCallJobTest {

    private static File dir;

    private static String read(String name) throws Exception {
        File f = new File(dir, name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
    }

    private static void await(String file, int from, String text) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (read(file).indexOf(text, from) < 0 && System.currentTimeMillis() < end) Thread.sleep(100);
        assertTrue(read(file).indexOf(text, from) >= 0, read(file));
    }

    @Test
    void videoDeviceAnswersARingingCallWhoseChannelsOpenAndClose() throws Exception {
        dir = Files.createTempDirectory("vieo").toFile();
        int cm, http;
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            cm = a.getLocalPort();
            http = b.getLocalPort();
        }
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        String src = "002_cip/src/main/resources/resources/xml/";
        Files.write(new File(xml, "callControlManifest.xml").toPath(), new String(Files.readAllBytes(new File(src
                + "callControlManifest.xml").toPath()), "UTF-8").replaceAll("(callcontrolmodules\"[^>]*>)[^<]*", "$1callagent,sccp")
                .replace(">2000<", ">" + cm + "<").replace("<add>", "<add>\n<property name=\"device.settings.config.vendorconfig"
                        + ".videoenable\" type=\"boolean\" replace=\"true\">true</property>").getBytes("UTF-8"));
        String target = new String(Files.readAllBytes(new File(src + "targetManifest.xml").toPath()), "UTF-8");
        if (!target.contains("device.system.targetmodules")) {
            target = target.replace("<add>", "<add>\n<property name=\"device.system.targetmodules\" type=\"stringList\" "
                    + "replace=\"true\">vieo</property>");
        }
        Files.write(new File(xml, "targetManifest.xml").toPath(), target.getBytes("UTF-8"));
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process callManager = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", String.valueOf(cm), "1001")
                .redirectErrorStream(true).redirectOutput(new File(dir, "cm.txt")).start();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder cp = new StringBuilder(new File(dir, "cp").getPath());
        if (loader instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) loader).getURLs()) cp.append(File.pathSeparator).append(u.getPath());
        }
        String surefire = System.getProperty("surefire.test.class.path");
        cp.append(File.pathSeparator).append(surefire != null ? surefire : System.getProperty("java.class.path"));
        Process phone = new ProcessBuilder(java, "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + new File(dir, "fs").getPath(), "-Dcip.trace.file=" + new File(dir, "java.trace").getPath(),
                "-Dcip.http.port=" + http, "-Dcip.video.answer=2500", "-cp", cp.toString(), "cip.system.SystemManager")
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        try (OutputStream console = callManager.getOutputStream()) {
            await("cm.txt", 0, "register SEPLOCALHOST");
            await("out.txt", 0, "video device started");
            Thread.sleep(3000);
            int from = read("out.txt").length();
            console.write("ring 3000 Caller\n".getBytes("US-ASCII"));
            console.flush();
            // the phone rings until the call is answered; the call's state (message 0xd) and
            // details reach the video device, which answers, and the answer stops the ring
            await("out.txt", from, "ringing tone");
            await("out.txt", from, "video device message 0xd");
            Thread.sleep(1000);
            assertTrue(read("out.txt").indexOf("ringer stopped", from) < 0, read("out.txt"));
            await("out.txt", from, "video device answers call");
            await("out.txt", from, "ringer stopped");
            await("cm.txt", 0, "state 5");
            await("out.txt", from, "egress channel 0 open");
            await("out.txt", from, "ingress channel 0 open");
            from = read("out.txt").length();
            console.write("hangup\n".getBytes("US-ASCII"));
            console.flush();
            await("out.txt", from, "egress channel 0 closed");
            await("out.txt", from, "ingress channel 0 closed");
        } finally {
            phone.destroyForcibly();
            callManager.destroyForcibly();
        }
    }
}
