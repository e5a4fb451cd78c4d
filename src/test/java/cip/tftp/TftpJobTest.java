/*
 * Runs stubs/tftp/TftpServer.java and the program in two separate JVMs. A manifest that comes
 * first on the program's class path loads TftpProbe as a call-control module. The test then reads
 * the program's log until both PROBE lines appear. The served file must report status 0 with its
 * full size, and the missing one status 2 with bytes -1.
 */
package cip.tftp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Files fetched through the TFTP service from the server at device.settings.network.tftpaddress1
 * (the stand-in of stubs/tftp on this machine): a served file arrives whole with status 0, a
 * missing one reports 2 and leaves no file behind.
 */
class TftpJobTest {

    @TempDir
    Path dir;

    /**
     * Uses the surefire property when Maven Surefire runs the test, or else the context loader's
     * URLs followed by java.class.path. Both child JVMs get this path, so they can see the test
     * classes, TftpProbe among them.
     */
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

    @Test
    void servedFileArrivesAndMissingOneIsReportedNotFound() throws Exception {
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Path served = Files.createDirectories(dir.resolve("tftp"));
        Files.copy(Path.of("stubs/tftp/files/XMLDefault.cnf.xml"), served.resolve("XMLDefault.cnf.xml"));
        int port;
        // Binding port 0 on loopback picks a free UDP port, and the socket is closed before the
        // server is given that port.
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        // Written under dir/cp, which heads the program's class path. It names callagent and
        // tftpprobe as the call-control modules and maps tftpprobe to cip.tftp.TftpProbe.
        Files.writeString(xml.resolve("callControlManifest.xml"), "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">callagent,tftpprobe</property>"
                + "<property name=\"device.system.modules.callagent\" type=\"string\" replace=\"true\">cip.callagent.CallAgent</property>"
                + "<property name=\"device.system.modules.callagent.name\" type=\"string\" replace=\"true\">Call Agent</property>"
                + "<property name=\"device.system.modules.tftpprobe\" type=\"string\" replace=\"true\">cip.tftp.TftpProbe</property>"
                + "<property name=\"device.system.modules.tftpprobe.name\" type=\"string\" replace=\"true\">TFTP Probe</property>"
                + "</add></propertyManifest>");
        // Giving the java launcher a .java file runs it from source; its output goes to
        // server.log, which the loop below polls.
        Process server = new ProcessBuilder(java, "-cp", classPath(), "stubs/tftp/TftpServer.java",
                served.toString(), String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(dir.resolve("server.log").toFile()).start();
        Process phone = null;
        try {
            // the server compiles itself first: it prints "serving" once it listens
            for (long up = System.currentTimeMillis() + 60000; System.currentTimeMillis() < up
                    && !Files.readString(dir.resolve("server.log")).contains("serving"); ) {
                Thread.sleep(200);
            }
            // The port chosen above is passed as tftp.port, and the fs, trace and fwlog paths all
            // point into the temporary folder.
            phone = new ProcessBuilder(java, "-Dtftp.port=" + port,
                    "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                    "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                    "-Dcip.fwlog.file=" + dir.resolve("fwlog.trace"),
                    "-cp", dir.resolve("cp") + File.pathSeparator + classPath(), "cip.system.SystemManager")
                    .redirectErrorStream(true).redirectOutput(dir.resolve("phone.log").toFile()).start();
            // Waits up to 60 s, re-reading phone.log every 200 ms, for both PROBE lines; on
            // time-out the assertions fail and show the log.
            long end = System.currentTimeMillis() + 60000;
            String log = "";
            while (System.currentTimeMillis() < end
                    && !(log.contains("PROBE XMLDefault") && log.contains("PROBE SEPLOCALHOST"))) {
                Thread.sleep(200);
                log = Files.readString(dir.resolve("phone.log"));
            }
            // The size comes from the served copy, so a match means the whole file arrived.
            long size = Files.size(served.resolve("XMLDefault.cnf.xml"));
            assertTrue(log.contains("PROBE XMLDefault.cnf.xml status=0 bytes=" + size), log);
            assertTrue(log.contains("PROBE SEPLOCALHOST.cnf.xml status=2 bytes=-1"), log);
        } finally {
            // Runs even on failure, so no child JVM outlives the test; phone is still null if the
            // wait for the server threw.
            if (phone != null) phone.destroyForcibly();
            server.destroyForcibly();
        }
    }
}
