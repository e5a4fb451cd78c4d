package cip.mmgr;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The media manager in a phone started as the README starts it, driven by pushed URIs. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MediaJobsTest {

    private static Process phone;
    private static Process tftp;
    private static int port;
    private static File dir;

    @BeforeAll
    static void startPhone() throws Exception {
        dir = Files.createTempDirectory("mmgr").toFile();
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // the media manager traces at DEBUG (its volume timeout logs the ringer level it stores)
        File trace = new File(dir, "fs/flash/local/trace");
        trace.mkdirs();
        Files.write(new File(trace, "log.properties").toPath(), "jvm|debug|MediaManager|DEBUG| |\n".getBytes("ISO-8859-1"));
        // art for the volume slider (the commit has none: missing art is blank): a green track and
        // a red thumb, found on the class path ahead of the program's
        File art = new File(dir, "art/images");
        art.mkdirs();
        image(new File(art, "SliderMarker.png"), 200, 6, 0xff00ff00);
        image(new File(art, "SliderBar.png"), 8, 14, 0xffff0000);
        boot(startTftp());
        // the config's user locale is new to the phone: it restarts on it, then starts again
        long end = System.currentTimeMillis() + 90000;
        while (output().split("startup complete", -1).length < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
    }

    private static void image(File file, int width, int height, int argb) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) img.setRGB(x, y, argb);
        ImageIO.write(img, "png", file);
    }

    /** Starts the phone on the flash folder of dir (kept across restarts) and waits for its start. */
    private static void boot(int tftpPort) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-Djava.library.path=" + new File("target/native").getAbsolutePath());
        cmd.add("-Dcip.fs.root=" + new File(dir, "fs").getPath());
        cmd.add("-Dcip.trace.file=" + new File(dir, "java.trace").getPath());
        cmd.add("-Dcip.http.port=" + port);
        cmd.add("-Dtftp.port=" + tftpPort);
        cmd.add("-Dr2d.png=" + new File(dir, "screen.png").getPath());
        cmd.add("-cp");
        cmd.add(new File(dir, "art").getPath() + File.pathSeparator + classPath());
        cmd.add("cip.system.SystemManager");
        phone = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        long end = System.currentTimeMillis() + 90000;
        while (!output().contains("startup complete") && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
    }

    @AfterAll
    static void stopPhone() {
        phone.destroyForcibly();
        tftp.destroyForcibly();
    }

    private static int tftpPort;

    /** The TFTP stand-in of stubs/tftp serving its sample folder (the ring files) on a free port. */
    private static int startTftp() throws Exception {
        try (java.net.DatagramSocket probe = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"))) {
            tftpPort = probe.getLocalPort();
        }
        tftp = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath(),
                "stubs/tftp/TftpServer.java", "stubs/tftp/files", String.valueOf(tftpPort))
                .redirectErrorStream(true).redirectOutput(new File(dir, "tftp.txt")).start();
        return tftpPort;
    }

    private static String classPath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder b = new StringBuilder();
        if (loader instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
        }
        String cp = System.getProperty("surefire.test.class.path");
        return b + (cp != null ? cp : System.getProperty("java.class.path"));
    }

    private static String request(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            c.setRequestMethod(form == null ? "GET" : "POST");
            c.setConnectTimeout(2000);
            c.setReadTimeout(20000);
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes("ISO-8859-1"));
                }
            }
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) in.transferTo(body);
            return body.toString("ISO-8859-1");
        } catch (IOException e) {
            return null;
        }
    }

    /** Pushes the URIs as one execute document and returns the phone's response. */
    private static String execute(String... uris) throws IOException {
        StringBuilder xml = new StringBuilder("<CiscoIPPhoneExecute>");
        for (String uri : uris) xml.append("<ExecuteItem URL=\"").append(uri).append("\"/>");
        xml.append("</CiscoIPPhoneExecute>");
        return request("/CGI/Execute", "XML=" + URLEncoder.encode(xml.toString(), "ISO-8859-1"));
    }

    private static String item(String uri, String data, int status) {
        return "<ResponseItem URL=\"" + uri + "\" Data=\"" + data + "\" Status=\"" + status + "\" />";
    }

    private static String output() throws IOException {
        return new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "ISO-8859-1");
    }

    @Test
    void mediaManagerLoadsOnTheDeviceCapabilities() throws Exception {
        assertTrue(output().contains("MediaTermination: started"), output());
        List<String> trace = Files.readAllLines(new File(dir, "java.trace").toPath());
        assertTrue(trace.stream().anyMatch(l -> l.contains("mediamanager") && l.contains("is LOADED")), trace.toString());
    }

    @Test
    void rtpUrisRefuseOddPortsAndAddressesOutsideTheMulticastRange() throws Exception {
        String answer = execute("RTPTx:10.1.2.3:20481", "RTPMTx:10.1.2.3:20480", "RTPRx:127.0.0.1:40000");
        assertTrue(answer.contains(item("RTPTx:10.1.2.3:20481", "Port not even", 1)), answer);
        assertTrue(answer.contains(item("RTPMTx:10.1.2.3:20480",
                "IP is outside multicast range (224.0.0.0 to 239.255.255.255)", 1)), answer);
        assertTrue(answer.contains(item("RTPRx:127.0.0.1:40000", "Port is out of range (20480 to 32768)", 1)), answer);
    }

    @Test
    void receivedStreamOpensAChannelAndStopCloses() throws Exception {
        String answer = execute("RTPRx:127.0.0.1:20480");
        // a started stream answers with its stream id
        assertTrue(answer.matches("(?s).*<ResponseItem URL=\"RTPRx:127.0.0.1:20480\" Data=\"-?\\d+\" Status=\"0\" />.*"), answer);
        assertTrue(output().contains("channel 0 open"), output());
        // the Serviceability page reads back the open stream's counters: its packets are received ones
        String stats = "";
        for (long end = System.currentTimeMillis() + 10000; !stats.matches("(?s).*<RcvrPackets>[1-9].*")
                && System.currentTimeMillis() < end; Thread.sleep(100)) {
            stats = request("/CGI/Java/Serviceability?adapterX=device.statistics.streaming.0", null);
        }
        assertTrue(stats.matches("(?s).*<RemoteAddr>127\\.0\\.0\\.1/\\d+</RemoteAddr><LocalAddr>[\\d.]+/\\d+</LocalAddr>"
                + ".*<SenderPackets>0</SenderPackets>.*<RcvrPackets>[1-9]\\d*</RcvrPackets>.*"), stats);
        int from = output().length();
        answer = execute("RTPRx:Stop");
        assertTrue(answer.contains(item("RTPRx:Stop", "Success", 0)), answer);
        assertTrue(output().contains("channel 0 closed"), output());
        // the stream's speaker goes with it
        awaitAfter(from, "audio path 7 (none), volume -1, on hook");
        // a sent stream opens the other way, a multicast one is received on a channel of its own
        from = output().length();
        answer = execute("RTPTx:127.0.0.1:20484", "RTPTx:127.0.0.1:20488");
        assertTrue(answer.contains(item("RTPTx:127.0.0.1:20484", "Success", 0)), answer);
        assertTrue(answer.contains(item("RTPTx:127.0.0.1:20488", "Tx already active", 1)), answer);
        awaitAfter(from, "ingress channel 0 open on port 20484");
        assertTrue(execute("RTPTx:Stop").contains(item("RTPTx:Stop", "Success", 0)));
        awaitAfter(from, "ingress channel 0 closed");
        answer = execute("RTPMRx:239.1.2.3:20486");
        assertTrue(answer.contains(item("RTPMRx:239.1.2.3:20486", "Success", 0)), answer);
        awaitAfter(from, "multicast channel 0 open on port 20486");
        assertTrue(execute("RTPRx:Stop").contains(item("RTPRx:Stop", "Success", 0)));
        awaitAfter(from, "egress channel 0 closed");
    }

    @Test
    void startMediaDocumentOpensAReceiveStreamAndStopMediaClosesIt() throws Exception {
        String start = "<startMedia><mediaStream><type>audio</type><codec>G.711</codec><mode>receive</mode>"
                + "<address>127.0.0.2</address><port>20482</port></mediaStream></startMedia>";
        String answer = request("/CGI/Execute", "XML=" + URLEncoder.encode(start, "ISO-8859-1"));
        assertTrue(answer.contains("<mediaStream id=\"receive:-1\">"), answer);
        int opened = output().lastIndexOf("egress channel");
        assertTrue(opened >= 0 && output().substring(opened).contains("open"), output());
        answer = request("/CGI/Execute", "XML=" + URLEncoder.encode("<stopMedia><mediaStream/></stopMedia>", "ISO-8859-1"));
        assertTrue(answer.contains(item("", "Success", 0)), answer);
        awaitAfter(opened, "closed");
    }

    @Test
    void startMediaAnswersTheTopPortOfItsRangeAsGiven() throws Exception {
        String start = "<startMedia><mediaStream><type>audio</type><codec>G.711</codec><mode>send</mode>"
                + "<address>127.0.0.2</address><port>32768</port></mediaStream></startMedia>";
        int from = output().length();
        String answer = request("/CGI/Execute", "XML=" + URLEncoder.encode(start, "ISO-8859-1"));
        awaitAfter(from, "open on port 32768");
        request("/CGI/Execute", "XML=" + URLEncoder.encode("<stopMedia><mediaStream/></stopMedia>", "ISO-8859-1"));
        awaitAfter(from, "closed");
        assertTrue(answer.contains("<port>32768</port>"), answer);
    }

    @Test
    void playedRingIsFetchedAndReportedWhenItHasEnded() throws Exception {
        String answer = execute("Play:Chirp1.raw");
        // the Success is the ring's completion reaching the requester: the ring is done by then
        assertTrue(answer.contains(item("Play:Chirp1.raw", "Success", 0)), answer);
        assertTrue(output().matches("(?s).*ring \\d+ done.*"), output());
        // PlayInternal: is for the phone's own documents: a pushed one is not found
        String internal = "PlayInternal:Chirp1.raw";
        assertTrue(execute(internal).contains(item(internal, "URI not found", 6)));
    }

    @Test
    @Order(1) // the ringer level is the one the volume keys set while the phone is idle
    void volumeLevelsSavedAreReadBackAfterARestart() throws Exception {
        int from = output().length();
        String answer = execute("Key:VolDwn");
        assertTrue(answer.contains(item("Key:VolDwn", "Success", 0)), answer);
        awaitAfter(from, "volume of device 3 set to");
        String ringer = lastLevel(3);
        // the level display times out (4 s) and the state table's volume timeout stores the level
        long end = System.currentTimeMillis() + 30000;
        while (!output().contains("saving ringerVolumeLevel=" + ringer) && System.currentTimeMillis() < end) Thread.sleep(200);
        assertTrue(output().contains("saving ringerVolumeLevel=" + ringer), output());
        // off hook on the speaker, a changed level is stored by the save softkey (registry.dat holds
        // it; other saves write the file too)
        from = output().length();
        execute("Key:Speaker");
        awaitAfter(from, "audio path 2");
        from = output().length();
        execute("Key:VolUp");
        awaitAfter(from, "volume of device 2 set to");
        String speaker = lastLevel(2);
        File registry = new File(dir, "fs/flash/registry.dat");
        Pattern saved = Pattern.compile("speakervolumelevel\0\4val2\0.{8}\0\4val3\0{8}" + (char) Integer.parseInt(speaker), Pattern.DOTALL);
        answer = execute("Key:Soft1");
        assertTrue(answer.contains(item("Key:Soft1", "Success", 0)), answer);
        end = System.currentTimeMillis() + 20000;
        while (!saved.matcher(new String(Files.readAllBytes(registry.toPath()), "ISO-8859-1")).find() && System.currentTimeMillis() < end) Thread.sleep(100);
        phone.destroyForcibly().waitFor();
        boot(tftpPort);
        assertTrue(output().contains("volume of device 3 set to " + ringer + "/"), output());
        assertTrue(output().contains("volume of device 2 set to " + speaker + "/"), output());
    }

    /** The ringer's levels run from 0 to its steps - 1 (8 steps on the stand-in): keys beyond stay there. */
    @Test
    void volumeKeysStopAtTheTopAndBottomLevel() throws Exception {
        int from = output().length();
        for (int i = 0; i < 9; i++) execute("Key:VolUp");
        execute("Key:VolDwn");
        // the level display's time-out stores the level the keys left
        awaitAfter(from, "saving ringerVolumeLevel=6 ");
        from = output().length();
        for (int i = 0; i < 9; i++) execute("Key:VolDwn");
        execute("Key:VolUp");
        awaitAfter(from, "saving ringerVolumeLevel=1 ");
    }

    /** Waits up to 20 s for the text to appear in the output after the position. */
    private static void awaitAfter(int from, String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (output().indexOf(text, from) < 0 && System.currentTimeMillis() < end) Thread.sleep(100);
        assertTrue(output().indexOf(text, from) >= 0, output());
    }

    /** The level the media termination last set on the device (0 handset .. 3 ringer). */
    private static String lastLevel(int device) throws IOException {
        String out = output();
        int at = out.lastIndexOf("volume of device " + device + " set to ");
        assertTrue(at >= 0, out);
        return out.substring(at, out.indexOf('/', at)).replaceAll(".* ", "");
    }

    @Test
    void speakerHeadsetAndMuteKeysMoveTheAudioPath() throws Exception {
        int from = output().length();
        String answer = execute("Key:Speaker");
        assertTrue(answer.contains(item("Key:Speaker", "Success", 0)), answer);
        awaitAfter(from, "audio path 2, volume");
        execute("Key:Mute");
        awaitAfter(from, "microphone muted");
        execute("Key:Mute");
        awaitAfter(from, "microphone unmuted");
        // headset while on the speaker moves the path to the headset; headset again hangs up
        execute("Key:Headset");
        awaitAfter(from, "audio path 1, volume");
        execute("Key:Headset");
        awaitAfter(from, "audio path 7 (none)");
        // the speaker key twice takes the phone off hook and hangs up again
        from = output().length();
        execute("Key:Speaker");
        awaitAfter(from, "audio path 2, volume");
        execute("Key:Speaker");
        awaitAfter(from, "audio path 7 (none), volume -1, on hook");
    }

    @Test
    void volumeKeyShowsTheSliderOnThePromptLineUntilTheLevelDisplayTimesOut() throws Exception {
        BufferedImage before = screen(s -> green(s) == 0);
        int from = output().length();
        execute("Key:VolDwn");
        awaitAfter(from, "volume of device");
        // the slider's track lies on the prompt line (190..211)
        screen(s -> green(s) > 100);
        // when the level display times out the screen is as before the key (the clock aside)
        BufferedImage after = screen(s -> green(s) == 0);
        for (int y = 0; y < 234; y++)
            for (int x = y < 22 ? 140 : 0; x < 320; x++)
                assertTrue(before.getRGB(x, y) == after.getRGB(x, y), "changed at " + x + "," + y);
    }

    /** Waits up to 40 s for a screen PNG that passes the test. */
    private static BufferedImage screen(Predicate<BufferedImage> test) throws Exception {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            try {
                BufferedImage s = ImageIO.read(new File(dir, "screen.png"));
                if (s != null && test.test(s)) return s;
            } catch (IOException e) {
                // written meanwhile
            }
            Thread.sleep(100);
        }
        throw new AssertionError("screen not as awaited");
    }

    /** The green (slider track) pixels of the prompt line. */
    private static int green(BufferedImage s) {
        int n = 0;
        for (int y = 190; y < 212; y++)
            for (int x = 0; x < 320; x++) if ((s.getRGB(x, y) & 0xffffff) == 0x00ff00) n++;
        return n;
    }
}
