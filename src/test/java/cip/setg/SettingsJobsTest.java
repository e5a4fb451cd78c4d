package cip.setg;

import cip.system.PhoneProcess;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The settings application in a phone started as the README starts it (settings listed in
 * device.system.modules), with SettingsProbe loaded after it: the menu, the lock, personalization and the servlet.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsJobsTest {

    private static Process phone;
    private static Process tftp;
    private static AutoCloseable callManager;
    static Path dir;
    private static int port;

    static String classPath() {
        String cp = System.getProperty("surefire.test.class.path");
        if (cp != null) return cp;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder b = new StringBuilder();
        if (loader instanceof java.net.URLClassLoader) {
            for (URL u : ((java.net.URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
        }
        return b + System.getProperty("java.class.path");
    }

    @BeforeAll
    static void startPhone() throws Exception {
        startPhone(new String[0]);
    }

    /** As startPhone, the TFTP stand-in serving these files of stubs/tftp/files too. */
    static void startPhone(String... more) throws Exception {
        startPhone(false, more);
    }

    /**
     * As startPhone; with callManager the stand-in call manager (cip.sccp.StandInCallManager, lines
     * 1001 and 1002) is started first and its call control manifest used, the probe a target module.
     */
    static void startPhone(boolean callManager, String... more) throws Exception {
        dir = Files.createTempDirectory("settings");
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("callControlManifest.xml"), "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">callagent,setprobe</property>"
                + "<property name=\"device.system.modules.callagent\" type=\"string\" replace=\"true\">cip.callagent.CallAgent</property>"
                + "<property name=\"device.system.modules.callagent.name\" type=\"string\" replace=\"true\">Call Agent</property>"
                + "<property name=\"device.system.modules.setprobe\" type=\"string\" replace=\"true\">cip.setg.SettingsProbe</property>"
                + "<property name=\"device.system.modules.setprobe.name\" type=\"string\" replace=\"true\">Settings Probe</property>"
                + "</add></propertyManifest>");
        if (callManager) {
            java.lang.reflect.Constructor<?> c = Class.forName("cip.sccp.StandInCallManager").getDeclaredConstructor(File.class, int.class, String[].class);
            c.setAccessible(true);
            SettingsJobsTest.callManager = (AutoCloseable) c.newInstance(dir.toFile(), 0, new String[] {
                    "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">setprobe</property>",
                    "<property name=\"device.system.modules.setprobe\" type=\"string\" replace=\"true\">cip.setg.SettingsProbe</property>",
                    "<property name=\"device.system.modules.setprobe.name\" type=\"string\" replace=\"true\">Settings Probe</property>"});
            java.lang.reflect.Field port = c.getDeclaringClass().getDeclaredField("port");
            port.setAccessible(true);
            // the configuration names it (a missing one leaves the phone no call manager)
            Files.writeString(Files.createDirectories(dir.resolve("tftp")).resolve("SEPLOCALHOST.cnf.xml"), Files.readString(
                    Path.of("stubs/tftp/files/SEPLOCALHOST.cnf.xml")).replace(">2000<", ">" + port.getInt(SettingsJobsTest.callManager) + "<"));
        }
        // The TFTP stand-in serves the ring list, its ring files and the background list (no configuration files).
        Path served = Files.createDirectories(dir.resolve("tftp"));
        Files.createDirectories(served.resolve("Desktops/320x212x12"));
        for (String f : new String[] {"ringlist.xml", "Chirp1.raw", "Chirp2.raw", "Pulse1.raw", "Desktops/320x212x12/List.xml",
                "Desktops/320x212x12/TN-Fountain.png", "Desktops/320x212x12/Fountain.png",
                "Desktops/320x212x12/TN-Sunset.png", "Desktops/320x212x12/Sunset.png"}) {
            Files.copy(Path.of("stubs/tftp/files", f), served.resolve(f));
        }
        for (String f : more) {
            Files.copy(Path.of("stubs/tftp/files", f), served.resolve(f));
        }
        if (!callManager) {
            // a CTL file: the CTL that the probe fills is installed (else its pages list nothing)
            Files.writeString(served.resolve("CTLFile.tlv"), "CTL");
        }
        int tftpPort;
        try (java.net.DatagramSocket probe = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"))) {
            tftpPort = probe.getLocalPort();
        }
        tftp = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath(),
                "stubs/tftp/TftpServer.java", served.toString(), String.valueOf(tftpPort))
                .redirectErrorStream(true).redirectOutput(dir.resolve("tftp.log").toFile()).start();
        phone = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dtftp.port=" + tftpPort, "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                "-Dcip.fwlog.file=" + dir.resolve("fwlog.trace"), "-Dcip.http.port=" + port,
                "-Dr2d.png=" + dir.resolve("screen.png"),
                "-cp", dir.resolve("cp") + File.pathSeparator + classPath(),
                "cip.system.SystemManager")
                .redirectErrorStream(true).redirectOutput(dir.resolve("phone.log").toFile()).start();
        waitFor("PROBE lock=");
    }

    @AfterAll
    static void stopPhone() {
        phone.destroyForcibly();
        tftp.destroyForcibly();
        try (AutoCloseable manager = callManager) {
            callManager = null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's output once it holds text (or after 60 s). */
    static String waitFor(String text) throws Exception {
        return waitUntil(log -> log.contains(text));
    }

    static String waitUntil(java.util.function.Predicate<String> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        String log = Files.readString(dir.resolve("phone.log"));
        while (System.currentTimeMillis() < end && !done.test(log)) {
            Thread.sleep(200);
            log = Files.readString(dir.resolve("phone.log"));
        }
        return log;
    }

    static int count(String log, String text) {
        return log.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    static String[] request(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        c.setReadTimeout(20000);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("ISO-8859-1"));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) in.transferTo(body);
        return new String[] {String.valueOf(code), body.toString("ISO-8859-1")};
    }

    static String[] push(String xml) throws IOException {
        return request("POST", "/CGI/Execute", "XML=" + URLEncoder.encode(xml, "ISO-8859-1"));
    }

    static void keys(String... uris) throws IOException {
        StringBuilder b = new StringBuilder("<CiscoIPPhoneExecute>");
        for (String u : uris) b.append("<ExecuteItem URL=\"").append(u).append("\"/>");
        push(b.append("</CiscoIPPhoneExecute>").toString());
    }

    /**
     * The servlet the settings application registers answers with the settings XML: the
     * media settings (the ringer level of a fresh phone, device.settings.mediamanager.ringervolumelevel,
     * is the device's default 4 of 8 steps), then the diagnostic links.
     */
    @Test
    void settingsInfoServletAnswersTheSettingsXml() throws Exception {
        String[] r = request("GET", "/CGI/Java/SettingsInfo", null);
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("<CiscoIPPhoneSettingsInfo><CiscoIPPhoneMediaInfo><RingVolume>4</RingVolume><MaxRingVolume>8</MaxRingVolume>"), r[1]);
        assertTrue(r[1].contains("<NetStatLink>/CGI/Java/Serviceability?adapter=device.statistics.port.network</NetStatLink></CiscoIPPhoneSettingsInfo>"), r[1]);
    }

    /** An observer told that the settings menu is built finds that menu at the builder's root. */
    @Test
    void settingsObserversSeeTheBuiltMenu() {
        SettingsMenuBuilder builder = new SettingsMenuBuilder();
        List<Object> seen = new ArrayList<>();
        builder.addListener((allFunctionsEnabled, model) -> seen.add(builder.getRootGroup()));
        builder.onResult(true, "7970");
        assertEquals(Arrays.asList(builder.getRootGroup()), seen);
    }

    /** With personalization off every personalization push is refused. */
    @Test
    void personalizationPushIsRefusedWhenOff() throws Exception {
        String[] r = push("<setBackground><background><image>http://127.0.0.1/x.png</image>"
                + "<icon>http://127.0.0.1/t.png</icon></background></setBackground>");
        assertTrue(r[1].contains("Personalization is disabled"), r[0] + " " + r[1]);
        r = push("<setRingTonePreview><ringTone>http://127.0.0.1/Chirp1.raw</ringTone></setRingTonePreview>");
        assertTrue(r[1].contains("Personalization is disabled"), r[0] + " " + r[1]);
    }

    /** Whether the settings menu is the page shown, its softkeys and keypad set. */
    static boolean menuReady(String log) {
        return log.lastIndexOf("PROBE page=") >= 0 && log.startsWith("PROBE page=standin " + MENU, log.lastIndexOf("PROBE page="))
                && lastKeys(log, "1015||1016| key0=1000");
    }

    /** **# toggles the lock (no password set), **3 toggles debug (on, then off) only while unlocked. */
    @Test
    @Order(Integer.MAX_VALUE) // last: it leaves the menu open and unlocked
    void lockAndDebugSequences() throws Exception {
        // the call screen (the idle application) takes no key sequences: they are typed in Settings's
        // menu once its keypad is set (opened here unless the test before left it open)
        if (!menuReady(waitFor(""))) {
            keys("Key:Settings");
        }
        assertTrue(menuReady(waitUntil(SettingsJobsTest::menuReady)));
        if (waitFor("PROBE lock=").contains("PROBE lock=true")) {
            keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
            assertTrue(waitFor("PROBE lock=false").contains("PROBE lock=false"));
        }
        keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPad3");
        assertTrue(waitFor("PROBE debug=").contains("PROBE debug=true"));
        int locks = count(waitFor("PROBE debug="), "PROBE lock=true");
        keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        assertTrue(count(waitUntil(log -> count(log, "PROBE lock=true") > locks), "PROBE lock=true") > locks);
        // Locked: **3 only shows a message, debug stays on (the **# typed after it unlocks once it is handled).
        int unlocks = count(waitFor(""), "PROBE lock=false");
        keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPad3");
        keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        assertFalse(waitUntil(log -> count(log, "PROBE lock=false") > unlocks).contains("PROBE debug=false"));
        assertTrue(count(waitFor(""), "PROBE lock=false") > unlocks);
        // Unlocked again: **3 turns debug off.
        keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPad3");
        assertTrue(waitFor("PROBE debug=false").contains("PROBE debug=false"));
    }

    static final String MENU = "rows=#1017|#1019|#1020|#1021|#1147|";

    /**
     * The Settings key opens the settings menu (its five groups, known by their help ids:
     * user preferences, device configuration, model information, status, security). In the user
     * preferences, Rings -> the phone's ring shows the ring list fetched from the TFTP server (two
     * built-ins, then ringlist.xml's Chirp1, Chirp2, Pulse1), and Select + Save put the highlighted
     * ring in the phone's ring slot. The third row, model information, draws its values (model
     * number, load id: with no dictionary the titles have no text, and its rows no help ids for the
     * probe to print); the second is the device configuration; the fourth the status, whose page draws one line per
     * message until Clear empties it. Each key is pressed once the page it goes to shows with its softkeys.
     */
    @Test
    @Order(1)
    void settingsKeyOpensTheMenus() throws Exception {
        keys("Key:Settings");
        step(null, MENU, 1, "1015||1016|");
        step("Key:Soft1", "rows=#1022|#1139|", 1, "1015||1016|");
        step("Key:Soft1", "rows=#1024|", 1, "1015||1016|");
        step("Key:Soft1", "rows=Chirp1#1040|Chirp2#1040|Chirp1#1040|Chirp2#1040|Pulse1#1040|", 1, "1027|1026|1016|");
        step("Key:Soft1", "PROBE ring=Chirp1", 1, "1015|1026|1046|1047|");
        step("Key:Soft3", "rows=#1024|", 2, "1015||1016|");
        step("Key:Soft3", "rows=#1022|#1139|", 2, "1015||1016|");
        step("Key:Soft3", MENU, 2, "1015||1016|");
        row(2);
        String shown = bandsAt(dir.resolve("screen.png").toFile());
        step("Key:Soft1", "PROBE page= rows=\n", 1, "||1016|||");
        String values = shown;
        for (long end = System.currentTimeMillis() + 30000; (values.equals(shown) || values.split(",").length < 2)
                && System.currentTimeMillis() < end; Thread.sleep(200)) {
            values = bandsAt(dir.resolve("screen.png").toFile());
        }
        assertTrue(!values.equals(shown) && values.split(",").length >= 2, "values of the model information page: " + values);
        step("Key:Soft3", MENU, 3, "1015||1016|");
        row(1);
        step("Key:Soft1", "rows=#1074|#1075|#1075|#1075|#1075|#1076|#1077|", 1, "1015||1016|");
        step("Key:Soft3", MENU, 4, "1015||1016|");
        row(3);
        step("Key:Soft1", "rows=#1100|", 1, "1015||1016|");
        step("Key:Soft1", null, 0, "|1103|1016|");
        // the page draws one line per message (the probe's among them); Clear takes them off
        String status = waitUntil(log -> log.lastIndexOf("PROBE status=[") >= 0);
        int messages = status.substring(status.lastIndexOf("PROBE status=[")).split("\n")[0].split(", ").length;
        assertTrue(status.contains("PROBE MESSAGE"));
        String lines = screenUntil(b -> count(b, ",") == messages);
        assertEquals(messages, count(lines, ","), lines);
        step("Key:Soft2", "PROBE status=[]", 1, "|1103|1016|");
        java.util.function.Predicate<String> cleared = b -> java.util.Collections.disjoint(List.of(lines.split(",")), List.of(b.split(",")));
        assertTrue(cleared.test(screenUntil(cleared)), lines);
        // Back to the menu, left open for the key sequences.
        step("Key:Soft3", "rows=#1100|", 2, "1015||1016|");
        step("Key:Soft3", MENU, 5, "1015||1016|");
    }

    /** Exit (Soft3) on the menu closes Settings: the Settings key then opens the menu anew, not an empty page. */
    @Test
    @Order(2)
    void exitOnTheMenuClosesSettings() throws Exception {
        if (!menuReady(waitFor(""))) {
            keys("Key:Settings");
        }
        assertTrue(menuReady(waitUntil(SettingsJobsTest::menuReady)));
        int left = count(waitFor(""), "PROBE page left");
        keys("Key:Soft3");
        assertTrue(count(waitUntil(log -> count(log, "PROBE page left") > left), "PROBE page left") > left);
        step("Key:Settings", MENU, count(waitFor(""), MENU) + 1, "1015||1016|");
    }

    /** Settings put away with a page open (the Settings key) and brought back: its menu's Select opens the page again. */
    @Test
    @Order(3)
    void settingsBroughtBackOpensItsRows() throws Exception {
        if (!menuReady(waitFor(""))) {
            keys("Key:Settings");
        }
        assertTrue(menuReady(waitUntil(SettingsJobsTest::menuReady)));
        step("Key:Soft1", "rows=#1022|#1139|", count(waitFor(""), "rows=#1022|#1139|") + 1, "1015||1016|");
        int left = count(waitFor(""), "PROBE page left");
        keys("Key:Settings");
        assertTrue(count(waitUntil(log -> count(log, "PROBE page left") > left), "PROBE page left") > left);
        step("Key:Settings", MENU, count(waitFor(""), MENU) + 1, "1015||1016|");
        step("Key:Soft1", "rows=#1022|#1139|", count(waitFor(""), "rows=#1022|#1139|") + 1, "1015||1016|");
        step("Key:Soft3", MENU, count(waitFor(""), MENU) + 1, "1015||1016|");
    }

    /**
     * Moves the focus of the menu just shown, which is on its first row once it settles, down to the
     * row (0 the first), a key at a time, each once the focus shows where the last one went.
     */
    static void row(int n) throws Exception {
        List<String> rows = List.of(MENU.substring("rows=".length()).split("\\|"));
        assertEquals(rows.get(0), focus(waitUntil(l -> focus(l).equals(rows.get(0)))));
        for (int i = 0; i < n; i++) {
            move(rows.get(i), "Key:NavDwn", rows.get(i + 1));
        }
    }

    /** The focused row of the page shown (label#help id), as the probe last printed it with the softkeys. */
    static String focus(String log) {
        int at = log.lastIndexOf(" focus="), end = log.indexOf('\n', at);
        return at < 0 || end < 0 ? "" : log.substring(at + " focus=".length(), end);
    }

    /** Once the page's focused row is from, pushes the key and waits until the focus is on the row to. */
    static void move(String from, String key, String to) throws Exception {
        assertEquals(from, focus(waitUntil(l -> focus(l).equals(from))));
        keys(key);
        assertEquals(to, focus(waitUntil(l -> focus(l).equals(to))));
    }

    /**
     * Pushes the key, waits until the text shows the nth time and the settings application's
     * softkeys are the given ones (the probe prints them once the page has set them).
     */
    static void step(String key, String text, int nth, String softkeys) throws Exception {
        if (key != null) {
            keys(key);
        }
        if (text != null) {
            assertTrue(count(waitUntil(log -> count(log, text) >= nth), text) >= nth, text);
        }
        assertTrue(lastKeys(waitUntil(log -> lastKeys(log, softkeys)), softkeys), softkeys);
    }

    /** Whether the probe's last softkeys line holds these softkeys. */
    static boolean lastKeys(String log, String softkeys) {
        return log.lastIndexOf("PROBE keys=") >= 0 && log.startsWith("PROBE keys=" + softkeys, log.lastIndexOf("PROBE keys="));
    }

    /** The bands of text on the screen once they are as wanted (or after 30 s). */
    static String screenUntil(java.util.function.Predicate<String> wanted) throws Exception {
        String bands = bandsAt(dir.resolve("screen.png").toFile());
        for (long end = System.currentTimeMillis() + 30000; !wanted.test(bands) && System.currentTimeMillis() < end; Thread.sleep(200)) {
            bands = bandsAt(dir.resolve("screen.png").toFile());
        }
        return bands;
    }

    /** Where the bands of dark pixels (text) start between the title bar and the prompt line of the screen (y 25..185). */
    static String bandsAt(File png) {
        return java.util.Objects.toString(PhoneProcess.bandsAt(png, 25, 186), "");
    }

}
