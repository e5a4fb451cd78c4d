package cip.sccp;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;

/**
 * The stand-in call manager (stubs/callmanager) for the call control job tests, on a free port
 * of 127.0.0.1 so that test runs on the same machine do not meet: the phone is pointed at it by
 * a copy of the call control manifest in dir/cp (put ahead of the class path) whose callmanager1
 * port is that port; extra property lines can be added to the copy (an SRST port1 of 2000 becomes
 * that port too).
 */
final class StandInCallManager implements AutoCloseable {

    final int port;
    final File log;
    final String classPath;
    private Process process;
    private OutputStream console;

    StandInCallManager(File dir, int managerPort, String... extraProperties) throws Exception {
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        classPath = new File(dir, "cp").getPath();
        String manifest = new String(Files.readAllBytes(new File("002_cip/src/main/resources/resources/xml/callControlManifest.xml").toPath()))
                .replace("callmanager1.port\" type=\"integer\" replace=\"true\">2000",
                        "callmanager1.port\" type=\"integer\" replace=\"true\">" + (managerPort == 0 ? port : managerPort))
                .replace("callmanager2.port\" type=\"integer\" replace=\"true\">2000", "callmanager2.port\" type=\"integer\" replace=\"true\">" + port)
                .replace("<add>", "<add>\n" + String.join("\n", extraProperties))
                .replace("srstinfo.port1\" type=\"integer\" replace=\"true\">2000", "srstinfo.port1\" type=\"integer\" replace=\"true\">" + port);
        Files.write(new File(xml, "callControlManifest.xml").toPath(), manifest.getBytes());
        log = new File(dir, "callmanager.txt");
        restart();
    }

    /** Starts the stand-in (again, after the one before it ended) on the same port; its log goes on. */
    void restart() throws Exception {
        close();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        process = new ProcessBuilder(java, "stubs/callmanager/CallManagerStandIn.java", String.valueOf(port), "1001", "1002")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        console = process.getOutputStream();
    }

    StandInCallManager(File dir) throws Exception {
        this(dir, 0);
    }

    /** A line typed at the stand-in's console (ring, answer, hangup, blf). */
    void command(String text) throws Exception {
        console.write((text + "\n").getBytes("US-ASCII"));
        console.flush();
    }

    String log() throws Exception {
        return new String(Files.readAllBytes(log.toPath()));
    }

    public void close() throws Exception {
        if (process != null) process.destroyForcibly().waitFor();
    }
}
