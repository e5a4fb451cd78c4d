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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration job as the program runs it: at start the config manager asks the TFTP server
 * (the stand-in of stubs/tftp, on this machine) for SEPLOCALHOST.cnf.xml, falls back to
 * XMLDefault.cnf.xml when the server has no such file, and applies what it read; with SIP call
 * control chosen, the SIP handler applies the SIP groups of the file.
 */
class ConfigJobTest {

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

    private Process server;
    private Process phone;

    @AfterEach
    void stop() {
        if (phone != null) phone.destroyForcibly();
        if (server != null) server.destroyForcibly();
    }

    private static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    /** Starts the TFTP stand-in on a free port serving a copy of the given sample files. */
    private int startServer(String... files) throws Exception {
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

    private void startPhone(int port) throws IOException {
        startPhone(port, "");
    }

    /** Starts the program with cpFirst (a folder of manifests, or "") ahead of the class path. */
    private void startPhone(int port, String cpFirst) throws IOException {
        phone = new ProcessBuilder(java(), "-Dtftp.port=" + port,
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                "-Dcip.fwlog.file=" + dir.resolve("fwlog.trace"),
                "-cp", cpFirst + classPath(), "cip.system.SystemManager")
                .redirectErrorStream(true).redirectOutput(dir.resolve("phone.log").toFile()).start();
    }

    /** Waits until the file holds a line containing the text. */
    private static boolean await(Path file, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) if (line.contains(text)) return true;
            }
            Thread.sleep(200);
        }
        return false;
    }

    private int indexOf(String file, String text) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve(file));
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).contains(text)) return i;
        return -1;
    }

    @Test
    void missingDeviceFileFallsBackToTheDefaultFile() throws Exception {
        startPhone(startServer("XMLDefault.cnf.xml"));
        assertTrue(await(dir.resolve("server.log"), "RRQ XMLDefault.cnf.xml", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(indexOf("server.log", "RRQ SEPLOCALHOST.cnf.xml") >= 0);
        assertTrue(indexOf("server.log", "RRQ SEPLOCALHOST.cnf.xml")
                < indexOf("server.log", "RRQ XMLDefault.cnf.xml"), "device file asked first");
        // The default file was parsed and applied: its (empty) load server was taken.
        assertTrue(await(dir.resolve("java.trace"), "LOAD_SERVER property set to", 30000));
    }

    @Test
    void deviceFileIsReadAndApplied() throws Exception {
        startPhone(startServer("SEPLOCALHOST.cnf.xml", "XMLDefault.cnf.xml"));
        assertTrue(await(dir.resolve("java.trace"), "LoadId from Config", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(indexOf("server.log", "RRQ SEPLOCALHOST.cnf.xml") >= 0);
        assertTrue(indexOf("server.log", "RRQ XMLDefault.cnf.xml") < 0, "no fallback");
    }

    @Test
    void sipCallControlAppliesTheSipGroupsOfTheDeviceFile() throws Exception {
        int port = startServer("XMLDefault.cnf.xml");
        Files.writeString(dir.resolve("tftp/SEPLOCALHOST.cnf.xml"), "<device><deviceProtocol>SIP</deviceProtocol>"
                + "<sipProfile><sipLines><line button=\"1\"><featureID>9</featureID><name>1001</name></line>"
                + "<line button=\"9\"><featureID>9</featureID><name>1009</name></line></sipLines></sipProfile>"
                + "<fullConfig>true</fullConfig></device>");
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("callControlManifest.xml"), "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">sipcc</property>"
                + "<property name=\"device.system.modules.sipcc\" type=\"string\" replace=\"true\">cip.sipcc.SipCcAdapter</property>"
                + "<property name=\"device.system.modules.sipcc.name\" type=\"string\" replace=\"true\">SIP Call Control</property>"
                + "</add></propertyManifest>");
        startPhone(port, dir.resolve("cp") + File.pathSeparator);
        // The SIP handler read the lines of the SIP profile: the one beyond the eight buttons is refused.
        assertTrue(await(dir.resolve("java.trace"), "Button id 9 beyond supported range", 90000),
                Files.readString(dir.resolve("phone.log")));
    }

    @Test
    void aLoadOtherThanTheRunningOneStartsTheFirmwareUpgrade() throws Exception {
        int port = startServer("XMLDefault.cnf.xml");
        Files.writeString(dir.resolve("tftp/SEPLOCALHOST.cnf.xml"), Files.readString(Path.of(
                "stubs/tftp/files/SEPLOCALHOST.cnf.xml")).replace("<loadInformation></loadInformation>",
                "<loadInformation>NEXT-LOAD</loadInformation>"));
        startPhone(port);
        assertTrue(await(dir.resolve("java.trace"), "LoadId from Config: NEXT-LOAD", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(await(dir.resolve("java.trace"), "FirmwareUpgrade.upgradeFirmware() result:", 30000));
    }
}
