/*
 * Starts the phone program in its own JVM next to a TFTP server process and a local HTTP receiver,
 * then drives it through its HTTP port. startPhone builds the automation jars into the TFTP root,
 * launches both processes with their output in log files under one temp folder, and waits for
 * their ready lines. The tests then call the servlets with GET and post execute documents through
 * request and push, checking status codes and response text. The receiver puts each notification
 * the phone sends into a queue that the execute test reads. Every test uses the same phone, so
 * what it keeps, such as the activated automation, carries from one test to the next.
 */
package cip.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The phone's web server, pushed documents and Notify: URIs, in a phone started as the README starts it. */
class HttpServerJobsTest {

    private static Process phone;
    private static Process tftp;
    /**
     * Temp folder for everything: the TFTP root with its auto folder of jars, compiled classes,
     * the phone's fs root, the trace file and both process logs.
     */
    private static File dir;
    private static int port;
    private static HttpServer receiver;
    /**
     * Filled by the receiver's handler thread with one line per request, read by the test thread
     * through poll with a timeout.
     */
    private static final BlockingQueue<String> notified = new LinkedBlockingQueue<>();

    @BeforeAll
    static void startPhone() throws Exception {
        dir = Files.createTempDirectory("http").toFile();
        int tftpPort;
        // Binding to port 0 lets the system pick a free TCP and a free UDP port; the sockets close
        // at the end of the block so the phone and the TFTP process can bind them.
        try (ServerSocket s = new ServerSocket(0); java.net.DatagramSocket d = new java.net.DatagramSocket(0)) {
            port = s.getLocalPort();
            tftpPort = d.getLocalPort();
        }
        File jars = new File(dir, "tftp/auto");
        File classes = new File(dir, "classes");
        jars.mkdirs();
        // Each compiled class is then packed alone into a jar under tftp/auto, the folder that the
        // ActivateAutomation URI names as auto.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
                "stubs/automation/cip/automation/AutomationManager.java", "stubs/automation/cip/automation/AutomationClient.java");
        jar(new File(jars, "Automation.jar"), classes, "cip/automation/AutomationManager.class");
        jar(new File(jars, "AutomationClient.jar"), classes, "cip/automation/AutomationClient.class");
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // The TFTP server runs from source on the test class path; its log tftp.txt is both its
        // ready signal and where the automation test counts read requests.
        tftp = new ProcessBuilder(java, "-cp", classPath(), "stubs/tftp/TftpServer.java", new File(dir, "tftp").getPath(),
                String.valueOf(tftpPort)).redirectErrorStream(true).redirectOutput(new File(dir, "tftp.txt")).start();
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-Djava.library.path=" + new File("target/native").getAbsolutePath());
        cmd.add("-Dcip.fs.root=" + new File(dir, "fs").getPath());
        cmd.add("-Dcip.trace.file=" + new File(dir, "java.trace").getPath());
        cmd.add("-Dcip.http.port=" + port);
        cmd.add("-Dtftp.port=" + tftpPort);
        cmd.add("-cp");
        cmd.add(classPath());
        cmd.add("cip.system.SystemManager");
        phone = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        // Both waits share this one 90-second deadline, so the TFTP wait gets only what the
        // phone's start left over; neither wait fails on timeout.
        long end = System.currentTimeMillis() + 90000;
        while (!Files.readString(new File(dir, "out.txt").toPath()).contains("startup complete")
                && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        while (!Files.readString(new File(dir, "tftp.txt").toPath()).contains("serving") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A line reads method, path, Authorization value and body, e.g. a POST to /notice with
        // body DATA=hello; a missing header shows as null.
        receiver.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
            notified.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            // Length -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        receiver.start();
    }

    @AfterAll
    static void stopPhone() {
        phone.destroyForcibly();
        tftp.destroyForcibly();
        receiver.stop(0);
    }

    /**
     * The entry name is the class's path, and no manifest is written.
     */
    private static void jar(File jar, File classes, String entry) throws IOException {
        try (JarOutputStream out = new JarOutputStream(new java.io.FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry(entry));
            out.write(Files.readAllBytes(new File(classes, entry).toPath()));
        }
    }

    /**
     * Child JVMs get the parent's class path: the context loader's URLs when it is a
     * URLClassLoader, then surefire's test class path if set, otherwise java.class.path.
     */
    private static String classPath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder b = new StringBuilder();
        if (loader instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
        }
        String cp = System.getProperty("surefire.test.class.path");
        return b + (cp != null ? cp : System.getProperty("java.class.path"));
    }

    /** Status line code and body, or null when the server does not answer. */
    private static String[] request(String method, String path, String form) {
        // A status of 400 or above is read from the error stream rather than thrown, so a 404
        // gives {"404", body}; only an IOException such as a refused connection or a timeout gives
        // null.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(2000);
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
        } catch (IOException e) {
            return null;
        }
    }

    private static String[] push(String xml) throws IOException {
        // The document travels URL-encoded as the form field XML, so its angle brackets and quotes
        // arrive intact.
        return request("POST", "/CGI/Execute", "XML=" + URLEncoder.encode(xml, "ISO-8859-1"));
    }

    @Test
    void monitorServletAnswersEachPage() {
        for (String page : new String[] {"Memory", "GC", "Thread", "Locks"}) {
            String[] answer = request("GET", "/CGI/Java/Monitor?page=" + page, null);
            assertEquals("200", answer[0], page);
            assertTrue(answer[1].contains("<TITLE>Monitor API web interface</TITLE>"), page);
        }
        String[] memory = request("GET", "/CGI/Java/Monitor?page=Memory", null);
        assertTrue(memory[1].contains("/CGI/Java/Monitor?page=GC"), memory[1]);
        // each page shows the running JVM's figures in its own section
        assertTrue(memory[1].contains("<TD>Heap</TD><TD>init = ") && memory[1].contains("page=Memory&amp;refresh=true\">"), memory[1]);
        // The link flips the refresh flag: with refresh=true the page offers refresh=false.
        String refreshing = request("GET", "/CGI/Java/Monitor?page=Memory&refresh=true", null)[1];
        assertTrue(refreshing.contains("page=Memory&amp;refresh=false\">"), refreshing);
        String gc = request("GET", "/CGI/Java/Monitor?page=GC", null)[1];
        // (?s) lets .* cross line breaks; a row is a collector name followed by counts such as 12
        // collections, 34 ms.
        assertTrue(gc.matches("(?s).*<TD>[^<]+</TD><TD>\\d+ collections, \\d+ ms</TD>.*"), gc);
        String threads = request("GET", "/CGI/Java/Monitor?page=Thread", null)[1];
        assertTrue(threads.contains("<TD>Live threads</TD>") && threads.matches("(?s).*<TD>traceManager MQThread</TD><TD>[A-Z_]+</TD>.*"), threads);
        String locks = request("GET", "/CGI/Java/Monitor?page=Locks", null)[1];
        // No thread may be deadlocked, yet at least one row must show a thread waiting for
        // something.
        assertTrue(locks.contains("<TD>Deadlocked threads</TD><TD>0</TD>") && locks.matches("(?s).*<TD>[^<]+</TD><TD>waits for [^<]+</TD>.*"), locks);
    }

    @Test
    void serviceabilityAnswersItsPageInHtmlAndXml() {
        // With no query the servlet answers HTML that links each adapter; adapterX asks for that
        // adapter's XML.
        String[] html = request("GET", "/CGI/Java/Serviceability", null);
        assertEquals("200", html[0]);
        assertTrue(html[1].contains("/CGI/Java/Serviceability?adapter=device.statistics.configuration"), html[1]);
        String[] xml = request("GET", "/CGI/Java/Serviceability?adapterX=device.statistics.device", null);
        assertEquals("200", xml[0]);
        assertTrue(xml[1].contains("<DeviceInformation>") && xml[1].contains("</DeviceInformation>"), xml[1]);
        // a setting the phone does not have is written empty
        String config = request("GET", "/CGI/Java/Serviceability?adapterX=device.statistics.configuration", null)[1];
        assertTrue(config.contains("<DHCPServer></DHCPServer>") && config.contains("<TFTPServer1>127.0.0.1</TFTPServer1>")
                && config.endsWith("</NetworkConfiguration>"), config);
    }

    @Test
    void pathWithoutServletIsNotFound() {
        assertEquals("404", request("GET", "/CGI/Java/NoSuchServlet", null)[0]);
    }

    @Test
    void executeItemsRunThroughTheirHandlersAndTheResponseListsEachStatus() throws Exception {
        // The Notify URI points the phone at the receiver's port and is echoed back unchanged in
        // its ResponseItem.
        int to = receiver.getAddress().getPort();
        String notify = "Notify:http:127.0.0.1:" + to + ":notice:dXNlcjpwdw==:hello";
        String[] answer = push("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + notify + "\"/>"
                + "<ExecuteItem URL=\"Nowhere:1\"/><ExecuteItem URL=\"Dial:2000\"/></CiscoIPPhoneExecute>");
        assertEquals("200", answer[0], answer[1]);
        assertTrue(answer[1].contains("<CiscoIPPhoneResponse>"), answer[1]);
        assertTrue(answer[1].contains("<ResponseItem URL=\"" + notify + "\" Data=\"Success\" Status=\"0\" />"), answer[1]);
        // An unknown scheme gets Status 6 while the items around it still succeed.
        assertTrue(answer[1].contains("<ResponseItem URL=\"Nowhere:1\" Data=\"URI not found\" Status=\"6\" />"), answer[1]);
        assertTrue(answer[1].contains("<ResponseItem URL=\"Dial:2000\" Data=\"Success\" Status=\"0\" />"), answer[1]);
        // poll waits up to 10 s and returns null if nothing came. The phone posts to the path that
        // follows the port, sends the credential field as Basic authorization and the last field
        // as DATA=.
        assertEquals("POST /notice Basic dXNlcjpwdw== DATA=hello", notified.poll(10, TimeUnit.SECONDS));
        // a document takes three items at most: App: goes in a second one
        answer = push("<CiscoIPPhoneExecute><ExecuteItem URL=\"App:ReleaseFocus:0\"/></CiscoIPPhoneExecute>");
        assertTrue(answer[1].contains("<ResponseItem URL=\"App:ReleaseFocus:0\" Data=\"Success\" Status=\"0\" />"), answer[1]);
    }

    /** A notification that no server takes is answered as failed, not as sent. */
    @Test
    void notifyToAServerThatIsNotThereIsAnsweredAsFailed() throws Exception {
        // Binding and closing leaves a port with no listener, so the phone's connection is
        // refused.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String notify = "Notify:http:127.0.0.1:" + closed + ":notice:dXNlcjpwdw==:hello";
        String[] answer = push("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + notify + "\"/></CiscoIPPhoneExecute>");
        assertTrue(answer[1].contains("<ResponseItem URL=\"" + notify + "\" Data=\"URI Exception\" Status=\"6\" />"), answer[1]);
    }

    @Test
    void documentThatDoesNotParseIsAnsweredWithTheErrorObject() throws Exception {
        // Cut off inside a tag, the document fails to parse, and the phone answers 400 with an
        // error object instead of a response list.
        String[] answer = push("<CiscoIPPhoneExecute><ExecuteItem");
        assertEquals("400", answer[0]);
        assertTrue(answer[1].contains("<CiscoIPPhoneError Number=\"1\"/>"), answer[1]);
    }

    /** The declaration's single-quoted encoding is taken, not a later attribute's value. */
    @Test
    void declaredEncodingIsReadFromItsOwnQuotes() throws Exception {
        // A double-quoted standalone value follows the single-quoted encoding; the item must still
        // get the usual URI not found answer.
        String[] answer = push("<?xml version=\"1.0\" encoding='ISO-8859-1' standalone=\"yes\"?>"
                + "<CiscoIPPhoneExecute><ExecuteItem URL=\"Nowhere:1\"/></CiscoIPPhoneExecute>");
        assertTrue(answer[1].contains("<ResponseItem URL=\"Nowhere:1\" Data=\"URI not found\" Status=\"6\" />"), answer[1]);
    }

    @Test
    void activateAutomationLoadsTheJarsOverTftpOncePerBoot() throws Exception {
        // a client named without the -AC- mark is fetched once too
        String uri = "ActivateAutomation:auto:Automation.jar:AutomationClient.jar";
        String[] answer = push("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri + "\"/></CiscoIPPhoneExecute>");
        assertTrue(answer[1].contains("Status=\"0\""), answer[1]);
        File out = new File(dir, "out.txt");
        // The manager starts after the reply, so out.txt is polled for up to 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!Files.readString(out.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("AutomationManager: started")
                && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertTrue(Files.readString(out.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("AutomationManager: started"));
        // With limit -1, split keeps trailing empty pieces, so pieces minus one counts
        // occurrences: one read request splits the log into 2 pieces, giving 1.
        assertEquals(1, Files.readString(new File(dir, "tftp.txt").toPath()).split("RRQ auto/AutomationClient.jar", -1).length - 1);
        // In the same boot a second activation is refused with Status 6 and a posted before
        // message.
        String[] again = push("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri + "\"/></CiscoIPPhoneExecute>");
        assertTrue(again[1].contains("posted before") && again[1].contains("Status=\"6\""), again[1]);
    }

    /**
     * With Settings in front, /CGI/Java/ModeInfo answers its screen: its title and the features of its menu rows; at idle
     * the call screen's (its overview's status line, no rows).
     */
    @Test
    void modeInfoAnswersTheFocusedApplicationsScreen() throws Exception {
        // At idle the answer has an empty status and no fields.
        String[] idle = request("GET", "/CGI/Java/ModeInfo", null);
        assertTrue(idle[1].contains("<Status></Status>") && idle[1].contains("<PlaneFieldCount>0</PlaneFieldCount>"), idle[1]);
        assertTrue(push("<CiscoIPPhoneExecute><ExecuteItem URL=\"Key:Settings\"/></CiscoIPPhoneExecute>")[1].contains("Status=\"0\""));
        String[] answer = null;
        // The sleep sits in the loop's update clause, so the first request goes out at once;
        // polling every 500 ms for up to 60 s covers the time Settings takes to come to the front.
        for (long end = System.currentTimeMillis() + 60000; (answer == null || !answer[1].contains("<PlaneTitle>standin<"))
                && System.currentTimeMillis() < end; Thread.sleep(500)) {
            answer = request("GET", "/CGI/Java/ModeInfo", null);
        }
        assertTrue(answer != null && answer[1].contains("<PlaneTitle>standin</PlaneTitle>"), answer == null ? "no answer" : answer[1]);
        assertTrue(answer[1].contains("<fieldHelpIndex>1017</fieldHelpIndex>") && answer[1].contains("<fieldHelpIndex>1147</fieldHelpIndex>"), answer[1]);
    }
}
