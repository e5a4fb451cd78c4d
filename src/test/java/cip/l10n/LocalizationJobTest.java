package cip.l10n;

import cip.system.PhoneProcess;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The localization job as the program runs it: the device's config file names a user and a network
 * locale, and the localization manager fetches their locale JARs over TFTP (the stand-in of
 * stubs/tftp serving its sample folder) and applies them; a new user locale restarts the phone on
 * it; a locale that cannot be fetched is reverted and reported, and the phone keeps the old one.
 */
class LocalizationJobTest {

    @TempDir
    Path dir;

    private Process server;
    private Process phone;
    private int port;
    private int http;

    @AfterEach
    void stop() {
        if (phone != null) phone.destroyForcibly();
        if (server != null) server.destroyForcibly();
    }

    /** The class path of this test run, whichever launcher started it. */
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

    private static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    /** Serves the sample files on a free port and starts the phone with Localization traces. */
    private void start(String... served) throws Exception {
        Path files = dir.resolve("tftp");
        for (String f : served) {
            Files.createDirectories(files.resolve(f).getParent());
            Files.copy(Path.of("stubs/tftp/files", f), files.resolve(f));
        }
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        server = new ProcessBuilder(java(), "-cp", classPath(), "stubs/tftp/TftpServer.java", files.toString(),
                String.valueOf(port)).redirectErrorStream(true).redirectOutput(dir.resolve("server.log").toFile()).start();
        assertTrue(await("server.log", "serving", 30000), "TFTP stand-in started");
        Path trace = Files.createDirectories(dir.resolve("fs/flash/local/trace"));
        Files.writeString(trace.resolve("log.properties"), "jvm|debug|Localization|DEBUG| |\n");
        boot("phone.log");
    }

    /** Starts the phone on the flash of the test, its output to the log file. */
    private void boot(String log) throws Exception {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            http = free.getLocalPort();
        }
        phone = new ProcessBuilder(java(), "-Dtftp.port=" + port,
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                "-Dr2d.png=" + dir.resolve("screen.png"), "-Dcip.http.port=" + http,
                "-cp", classPath(), LocaleDriver.class.getName())
                .redirectErrorStream(true).redirectOutput(dir.resolve(log).toFile()).start();
    }

    private int count(String file, String text) throws Exception {
        Path p = dir.resolve(file);
        return Files.exists(p) ? (int) Files.readAllLines(p).stream().filter(l -> l.contains(text)).count() : 0;
    }

    private boolean await(String file, String text, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (count(file, text) > 0) return true;
        }
        return false;
    }

    /** The separate bands of dark pixels between the title bar and the prompt line (y 25..185). */
    private int textLines() {
        return PhoneProcess.textLines(dir.resolve("screen.png").toFile(), 25, 186);
    }

    @Test
    void localesNamedByTheConfigAreFetchedAndApplied() throws Exception {
        start("SEPLOCALHOST.cnf.xml", "English_United_States/ipc-sip.jar", "United_States/tones.jar");
        // the network locale's tones reach the media stand-in (busy: 500 ms on, 500 ms off)
        assertTrue(await("phone.log", "MediaTermination: tone table 35 count 1 cadence [500, 500", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(await("phone.log", "USERLOCALE English_United_States 1.0.0.0 state 1", 60000));
        assertEquals(0, count("java.trace", "Unable to process LocaleProperty"));
        // a new user locale asks for a restart; the phone comes up on the locale's stored items
        assertTrue(await("phone.log", "NativeRestartHelper: restart", 60000), Files.readString(dir.resolve("phone.log")));
        for (long end = System.currentTimeMillis() + 90000; count("phone.log", "startup complete") < 2
                && System.currentTimeMillis() < end; Thread.sleep(200)) { }
        assertEquals(2, count("phone.log", "startup complete"));
        for (long end = System.currentTimeMillis() + 30000; count("java.trace", "startup complete") < 2
                && System.currentTimeMillis() < end; Thread.sleep(200)) { }
        assertEquals(2, count("java.trace", "startup complete"), "the output of both runs goes to the trace");
        assertEquals(1, count("server.log", "RRQ English_United_States/ipc-sip.jar"));
        // the Settings menu's rows show the stored dictionary's phrases (the built-in one has none)
        assertTrue(cip.display.ScreenDriver.push(http, "Key:Settings").contains("Status=\"0\""));
        int lines = 0;
        for (long end = System.currentTimeMillis() + 30000; lines < 4 && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = textLines();
        assertTrue(lines >= 4, "rows of text in the Settings window: " + lines);
        assertEquals(0, count("phone.log", "R2d Resource handle not valid"), "the skin's images loaded again");
    }

    @Test
    void aLocaleThatCannotBeFetchedIsRevertedAndReported() throws Exception {
        start("SEPLOCALHOST.cnf.xml", "United_States/tones.jar");
        assertTrue(await("java.trace",
                "Unable to process LocaleProperty 'device.settings.config.localization.userlocale'", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(await("phone.log", "USERLOCALE English_United_States Built-In state 2", 30000), "the old locale stays");
        assertTrue(await("phone.log", "MediaTermination: tone table 35 count 1 cadence [500, 500", 30000));
        assertEquals(0, count("phone.log", "NativeRestartHelper: restart"), "no restart");
    }
}
