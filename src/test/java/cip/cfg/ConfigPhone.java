package cip.cfg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A phone started from SystemManager.main against the TFTP stand-in of stubs/tftp (on this
 * machine), for the configuration job tests.
 */
abstract class ConfigPhone {

    @TempDir
    Path dir;

    /** The class path of this test run, whichever launcher started it. */
    static String classPath() {
        String cp = System.getProperty("surefire.test.class.path");
        if (cp != null) return cp;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader instanceof java.net.URLClassLoader) {
            StringBuilder b = new StringBuilder();
            for (java.net.URL u : ((java.net.URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
            return b + System.getProperty("java.class.path");
        }
        return System.getProperty("java.class.path");
    }

    Process server;
    Process phone;

    @AfterEach
    void stop() {
        if (phone != null) phone.destroyForcibly();
        if (server != null) server.destroyForcibly();
    }

    static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    /** Starts the TFTP stand-in on a free port serving a copy of the given sample files. */
    int startServer(String... files) throws Exception {
        Path served = Files.createDirectories(dir.resolve("tftp"));
        for (String f : files) {
            Files.copy(Path.of("stubs/tftp/files", f), served.resolve(f));
        }
        int port;
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        server = new ProcessBuilder(java(), "-cp", classPath(),
                "stubs/tftp/TftpServer.java", served.toString(), String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(dir.resolve("server.log").toFile()).start();
        assertTrue(await(dir.resolve("server.log"), "serving", 30000), "TFTP stand-in started");
        return port;
    }

    void startPhone(int port) throws IOException {
        startPhone(port, "");
    }

    /** Starts the program with cpFirst (a folder of manifests, or "") ahead of the class path. */
    void startPhone(int port, String cpFirst) throws IOException {
        phone = new ProcessBuilder(java(), "-Dtftp.port=" + port,
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                "-Dcip.fwlog.file=" + dir.resolve("fwlog.trace"),
                "-cp", cpFirst + classPath(), "cip.system.SystemManager")
                .redirectErrorStream(true).redirectOutput(dir.resolve("phone.log").toFile()).start();
    }

    /** Waits until the file holds a line containing the text. */
    static boolean await(Path file, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) if (line.contains(text)) return true;
            }
            Thread.sleep(200);
        }
        return false;
    }

    int indexOf(String file, String text) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve(file));
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).contains(text)) return i;
        return -1;
    }
}
