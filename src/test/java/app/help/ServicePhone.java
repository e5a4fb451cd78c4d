package app.help;

import cip.system.PhoneProcess;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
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
import javax.imageio.ImageIO;

/**
 * A phone started as the README starts it, with the TFTP stand-in serving the sample config (its
 * service URLs on the web stand-in of stubs/www) and the given applications listed by a target
 * manifest ahead on the class path while manifest.xml does not list them ("helpprobe" is HelpProbe).
 * Call control is listed as the README lists it (the SCCP module holds the call manager list the
 * config file is applied to; no call manager is at hand). Used by the application tests.
 */
public final class ServicePhone implements AutoCloseable {

    private final List<Process> servers = new ArrayList<>();
    private final String[] command;
    private Process phone;
    public final File dir;
    public final int port;

    /** extraConfig is inserted into the sample config file ahead of its servicesURL element. */
    public ServicePhone(String extraConfig, String... applications) throws Exception {
        dir = Files.createTempDirectory("apps").toFile();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        int web = freePort();
        start(new File(dir, "www.txt"), java, "stubs/www/WebServer.java", "stubs/www", String.valueOf(web));
        File files = new File(dir, "tftp");
        files.mkdirs();
        for (File f : new File("stubs/tftp/files").listFiles()) {
            if (f.isFile()) Files.write(new File(files, f.getName()).toPath(),
                    new String(Files.readAllBytes(f.toPath()), "ISO-8859-1").replace("<servicesURL>", extraConfig + "<servicesURL>")
                            .replace("127.0.0.1:8081/", "127.0.0.1:" + web + "/").getBytes("ISO-8859-1"));
        }
        int tftp;
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            tftp = probe.getLocalPort();
        }
        start(new File(dir, "tftp.txt"), java, "-cp", classPath(), "stubs/tftp/TftpServer.java", files.getPath(), String.valueOf(tftp));
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        // the Information prompt's phrase (the built-in dictionary has none), so that it shows
        Files.write(new File(xml, "g3-dictionary.utf8.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<phrases><phrase i=\"337\" t=\"Information\"/></phrases>\n").getBytes("UTF-8"));
        String listed = "," + new String(Files.readAllBytes(new File("002_cip/src/main/resources/resources/xml/manifest.xml").toPath()),
                "UTF-8").replaceAll("(?s).*\"device.system.modules\"[^>]*>([^<]*)<.*", "$1") + ",";
        String missing = "";
        for (String a : applications) if (!listed.contains("," + a + ",")) missing += "," + a;
        if (!missing.isEmpty()) {
            Files.write(new File(xml, "targetManifest.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<propertyManifest><remove></remove><add>\n"
                    + "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">" + missing.substring(1)
                    + "</property>\n<property name=\"device.system.modules.helpprobe\" type=\"string\" replace=\"true\">"
                    + HelpProbe.class.getName() + "</property>\n<property name=\"device.system.modules.helpprobe.name\" type=\"string\" replace=\"true\">"
                    + "Help Probe</property>\n</add></propertyManifest>\n").getBytes("UTF-8"));
        }
        String callControl = new String(Files.readAllBytes(new File("002_cip/src/main/resources/resources/xml/callControlManifest.xml")
                .toPath()), "UTF-8").replaceAll("(callcontrolmodules\"[^>]*>)[^<]*", "$1callagent,sccp")
                .replace(">2000<", ">" + freePort() + "<");
        Files.write(new File(xml, "callControlManifest.xml").toPath(), callControl.getBytes("UTF-8"));
        port = freePort();
        command = new String[] {java, "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + new File(dir, "fs").getPath(), "-Dcip.trace.file=" + new File(dir, "java.trace").getPath(),
                "-Dcip.http.port=" + port, "-Dtftp.port=" + tftp, "-Dr2d.png=" + new File(dir, "screen.png").getPath(),
                "-cp", new File(dir, "cp").getPath() + File.pathSeparator + classPath(), "cip.system.SystemManager"};
        boot();
    }

    /** Starts the phone on the same flash (the applied config is kept) and waits for its start. */
    public void boot() throws Exception {
        if (phone != null) phone.destroyForcibly().waitFor();
        phone = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        long end = System.currentTimeMillis() + 90000;
        while (!read("out.txt").contains("startup complete") && phone.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // the config file is fetched and applied after the start (its last step sets up SRST)
        while (!read("out.txt").contains("Done with SRST") && phone.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
    }

    public void close() {
        if (phone != null) phone.destroyForcibly();
        for (Process p : servers) p.destroyForcibly();
    }

    private void start(File out, String... cmd) throws Exception {
        servers.add(new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start());
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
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

    /** A file of the run: out.txt (the phone's output), www.txt (the web stand-in's requests). */
    public String read(String name) throws Exception {
        File f = new File(dir, name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
    }

    /** Posts the XML (an execute document or a pushed object) and returns the phone's answer. */
    public String post(String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/CGI/Execute").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setReadTimeout(20000);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("XML=" + URLEncoder.encode(xml, "ISO-8859-1")).getBytes("ISO-8859-1"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
            if (in != null) in.transferTo(body);
        }
        return body.toString("ISO-8859-1");
    }

    public String push(String uri) throws Exception {
        return post("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri + "\"/></CiscoIPPhoneExecute>");
    }

    /** Waits up to 60 s for the phone to print the text. */
    public boolean printed(String text) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!read("out.txt").contains(text) && System.currentTimeMillis() < end) Thread.sleep(200);
        return read("out.txt").contains(text);
    }

    /** Waits up to 30 s (a busy machine) for the web stand-in to log a request containing the text. */
    public boolean served(String text) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!read("www.txt").contains(text) && System.currentTimeMillis() < end) Thread.sleep(200);
        return read("www.txt").contains(text);
    }

    /** Waits up to 20 s for a drawn screen that is (or is not) the given one. */
    public boolean awaitScreen(int[] screen, boolean same) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (java.util.Arrays.equals(screen, screen()) != same && System.currentTimeMillis() < end) Thread.sleep(100);
        return java.util.Arrays.equals(screen, screen()) == same;
    }

    /** The separate bands of dark pixels (lines of text) below the page's title row (y 46..185). */
    public int textLines() {
        return Math.max(0, PhoneProcess.textLines(new File(dir, "screen.png"), 46, 186));
    }

    /** The drawn screen below the clock bar, as pixels. */
    public int[] screen() throws Exception {
        for (int i = 0; ; i++) {
            try {
                BufferedImage image = ImageIO.read(new File(dir, "screen.png"));
                return image.getRGB(0, 30, image.getWidth(), image.getHeight() - 30, null, 0, image.getWidth());
            } catch (Exception e) {
                if (i == 20) throw e;
                Thread.sleep(100);
            }
        }
    }
}
