package cip.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * For the Services job tests: the phone started as the README starts it, the TFTP stand-in with a
 * copy of the config files (idle timer and idle URL set by the test, service URLs on the web server's
 * port) and the stubs/www web server stand-in, whose printed requests the tests read.
 */
final class ServicesPhone implements AutoCloseable {
    private final List<Process> processes = new ArrayList<>();
    private final File dir;
    private final int httpPort;
    private final int www;
    /** While starting: when the output was looked at, and its length then. */
    private final List<long[]> looks = new ArrayList<>();

    /**
     * An idle timeout of 0 turns the idle URL off: a slow start could let it come first, and with
     * its page in front the Services key only tries to close it (README, known gaps).
     */
    ServicesPhone(File dir, int idleTimeout, String idlePath) throws Exception {
        this.dir = dir;
        int tftpPort;
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0);
                java.net.DatagramSocket d = new java.net.DatagramSocket(0)) {
            httpPort = a.getLocalPort();
            www = b.getLocalPort();
            tftpPort = d.getLocalPort();
        }
        File tftp = new File(dir, "tftp");
        copy(new File("stubs/tftp/files"), tftp);
        File cnf = new File(tftp, "SEPLOCALHOST.cnf.xml");
        String config = Files.readString(cnf.toPath(), StandardCharsets.ISO_8859_1)
                .replaceAll("<idleTimeout>[0-9]*</idleTimeout>", "<idleTimeout>" + idleTimeout + "</idleTimeout>")
                .replaceAll("<idleURL>[^<]*</idleURL>", "<idleURL>http://127.0.0.1:8081" + idlePath + "</idleURL>")
                .replace("127.0.0.1:8081", "127.0.0.1:" + www);
        Files.writeString(cnf.toPath(), config, StandardCharsets.ISO_8859_1);
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        start(new ProcessBuilder(java, "-cp", classPath(), "stubs/tftp/TftpServer.java", tftp.getPath(),
                String.valueOf(tftpPort)), "tftp.txt");
        start(new ProcessBuilder(java, "stubs/www/WebServer.java", "stubs/www", String.valueOf(www)), "www.txt");
        start(new ProcessBuilder(java, "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Djava.awt.headless=true", "-Dr2d.png=" + new File(dir, "screen.png").getPath(),
                "-Dcip.fs.root=" + new File(dir, "fs").getPath(),
                "-Dcip.trace.file=" + new File(dir, "java.trace").getPath(),
                "-Dcip.http.port=" + httpPort, "-Dtftp.port=" + tftpPort,
                "-cp", classPath(), "cip.system.SystemManager"), "out.txt");
        // the config's user locale is new to the phone: it restarts on it, then starts again
        long end = System.currentTimeMillis() + 150000;
        while (output().split("startup complete", -1).length < 3 && System.currentTimeMillis() < end) {
            looks.add(new long[] {System.currentTimeMillis(), new File(dir, "out.txt").length()});
            Thread.sleep(200);
        }
        assertTrue(output().split("startup complete", -1).length == 3, output());
    }

    private void start(ProcessBuilder b, String log) throws IOException {
        processes.add(b.redirectErrorStream(true).redirectOutput(new File(dir, log)).start());
    }

    private static void copy(File from, File to) throws IOException {
        to.mkdirs();
        for (File f : from.listFiles()) {
            if (f.isDirectory()) copy(f, new File(to, f.getName()));
            else Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        }
    }

    String output() throws IOException {
        return Files.readString(new File(dir, "out.txt").toPath(), StandardCharsets.ISO_8859_1);
    }

    String requests() throws IOException {
        return Files.readString(new File(dir, "www.txt").toPath(), StandardCharsets.ISO_8859_1);
    }

    boolean awaitRequest(String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!requests().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        return requests().contains(text);
    }

    /**
     * Presses the Services key once the config file has been applied in the second start (its
     * servicesURL is set before the "Setting LOADIDs" line is logged), and waits for the menu at
     * servicesURL to be fetched and its rows drawn.
     */
    void openServices() throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (output().split("Setting LOADIDs", -1).length < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        int rows = rowIcons();
        // a key pushed while the phone is still busy starting is not taken: push it again
        pushUntil("Key:Services", "GET /services.xml", 1);
        // the menu is parsed and its rows are drawn (each row's icon is looked up) before keys reach the list
        for (long rowsEnd = System.currentTimeMillis() + 30000; rowIcons() == rows && System.currentTimeMillis() < rowsEnd; ) {
            Thread.sleep(200);
        }
    }

    /** The separate bands of dark pixels on the screen PNG from y top to below bottom (below the task bar: 25). */
    int textLines(int top, int bottom) {
        return Math.max(0, cip.system.PhoneProcess.textLines(new File(dir, "screen.png"), top, bottom));
    }

    /** The longest run of dark pixels in one row of the screen PNG between y top and bottom. */
    int darkRun(int top, int bottom) {
        java.awt.image.BufferedImage screen;
        try {
            screen = javax.imageio.ImageIO.read(new File(dir, "screen.png"));
        } catch (Exception e) {
            return 0;
        }
        int best = 0;
        for (int y = top; screen != null && y < bottom; y++)
            for (int x = 0, run = 0; x < screen.getWidth(); x++)
                best = Math.max(best, run = (screen.getRGB(x, y) & 0x808080) == 0 ? run + 1 : 0);
        return best;
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step (which opens a page) and waits until the page's title is drawn: the dark
     * pixels of the title row (y 25 to 46) lie otherwise than before.
     */
    void awaitTitleChange(Step step) throws Exception {
        int before = darkHash(25, 46);
        step.run();
        int title = before;
        for (long end = System.currentTimeMillis() + 60000; (title == before || title == 0) && System.currentTimeMillis() < end; Thread.sleep(200))
            title = darkHash(25, 46);
        assertTrue(title != before && title != 0, "the new page's title: " + title + " was " + before);
    }

    /** Where the dark pixels lie between y top and bottom of the screen PNG, as a hash; 0 when none (or unread). */
    int darkHash(int top, int bottom) {
        java.awt.image.BufferedImage screen;
        try {
            screen = javax.imageio.ImageIO.read(new File(dir, "screen.png"));
        } catch (Exception e) {
            return 0;
        }
        int hash = 0;
        for (int y = top; screen != null && y < bottom; y++)
            for (int x = 0; x < screen.getWidth(); x++)
                if ((screen.getRGB(x, y) & 0x808080) == 0)
                    hash = hash * 31 + y * screen.getWidth() + x + 1;
        return hash;
    }

    private int rowIcons() throws IOException {
        return output().split("/icons/Blank.png", -1).length - 1;
    }

    /**
     * Pushes the URI (a key or a URL) until the web server has seen the request count times: while
     * a page is still loading, its softkey slots are empty and a press does nothing.
     */
    void pushUntil(String key, String request, int count) throws Exception {
        for (int i = 0; i < 8 && count(request) < count; i++) {
            push(key);
            long end = System.currentTimeMillis() + 8000;
            while (count(request) < count && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
        }
        assertTrue(count(request) >= count, requests() + output().substring(Math.max(0, output().length() - 6000)));
    }

    private int count(String request) throws IOException {
        return requests().split(java.util.regex.Pattern.quote(request), -1).length - 1;
    }

    /**
     * A time before the second start reached its running state (where the idle timer starts): the
     * last look at the output before the last module of that start was loaded.
     */
    long beforeRunning() throws IOException {
        String out = output();
        int loaded = out.lastIndexOf("is LOADED", out.lastIndexOf("startup complete"));
        long time = 0;
        for (long[] look : looks)
            if (look[1] <= loaded) time = look[0];
        return time;
    }

    /** Types on the keypad: each string is the presses of one key (multi-tap: "888" is u), three to a push. */
    void type(String... presses) throws IOException {
        for (String p : presses)
            for (int i = 0; i < p.length(); i += 3)
                push(String.join("\"/><ExecuteItem URL=\"", java.util.Collections.nCopies(Math.min(3, p.length() - i), "Key:KeyPad" + p.charAt(0))));
    }

    /**
     * Pushes the key and waits (up to 10 s) for the screen to be drawn anew: a key moving the focus
     * is taken on the page's thread, while typed keys go to the row that has the focus when pushed.
     */
    void pushAndAwaitDrawing(String key) throws Exception {
        byte[] before = Files.readAllBytes(new File(dir, "screen.png").toPath());
        push(key);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && java.util.Arrays.equals(before, Files.readAllBytes(new File(dir, "screen.png").toPath())); )
            Thread.sleep(100);
    }

    /**
     * Presses the Settings key with Settings in front and waits until no row is drawn between the
     * title and the status line: the call screen has the focus, drawn as at the start.
     */
    void putSettingsAway() throws Exception {
        push("Key:Settings");
        int rows = -1;
        for (long end = System.currentTimeMillis() + 30000; rows != 0 && System.currentTimeMillis() < end; Thread.sleep(200))
            rows = textLines(46, 186);
        assertTrue(rows == 0, "rows drawn over the call screen: " + rows + " " + dir);
    }

    /** The URL of a file of the web server stand-in. */
    String url(String path) {
        return "http://127.0.0.1:" + www + path;
    }

    /** Pushes one ExecuteItem URI to the phone's /CGI/Execute; the answer document. */
    String push(String uri) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/CGI/Execute").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("XML=" + URLEncoder.encode("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri
                    + "\"/></CiscoIPPhoneExecute>", "ISO-8859-1")).getBytes(StandardCharsets.ISO_8859_1));
        }
        // A push refused while the page's own request is pending answers 503: pushUntil tries again.
        try (InputStream in = c.getResponseCode() == 503 ? c.getErrorStream() : c.getInputStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static String classPath() {
        String cp = System.getProperty("surefire.test.class.path");
        if (cp != null) return cp;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder b = new StringBuilder();
        if (loader instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
        }
        return b + System.getProperty("java.class.path");
    }

    public void close() {
        for (Process p : processes) p.destroyForcibly();
    }
}
