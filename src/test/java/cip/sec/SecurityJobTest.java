package cip.sec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CTL as the security module keeps it: erasing empties it, anything passes while it is empty,
 * and once it holds a server only that server is authorized. Calls go through the module's
 * queue, as other modules make them. Then a CAPF certificate install, its status polled until
 * the certificate is reported installed.
 */
class SecurityJobTest {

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

    /** Boots the phone with SecurityProbe loaded and returns its output once it holds done (or after 120 s). */
    String boot(String done, String... options) throws Exception {
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        if (!Files.exists(xml.resolve("callControlManifest.xml"))) Files.writeString(xml.resolve("callControlManifest.xml"), "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">callagent,secprobe</property>"
                + "<property name=\"device.system.modules.callagent\" type=\"string\" replace=\"true\">cip.callagent.CallAgent</property>"
                + "<property name=\"device.system.modules.callagent.name\" type=\"string\" replace=\"true\">Call Agent</property>"
                + "<property name=\"device.system.modules.secprobe\" type=\"string\" replace=\"true\">cip.sec.SecurityProbe</property>"
                + "<property name=\"device.system.modules.secprobe.name\" type=\"string\" replace=\"true\">Security Probe</property>"
                + "</add></propertyManifest>");
        java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                "-Dcip.fwlog.file=" + dir.resolve("fwlog.trace")));
        command.addAll(java.util.List.of(options));
        command.addAll(java.util.List.of("-cp", dir.resolve("cp") + File.pathSeparator + classPath(), "cip.system.SystemManager"));
        phone = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(dir.resolve("phone.log").toFile()).start();
        long end = System.currentTimeMillis() + 120000;
        String log = "";
        while (System.currentTimeMillis() < end && !log.contains(done)) {
            Thread.sleep(200);
            log = Files.readString(dir.resolve("phone.log"));
        }
        return log;
    }

    Process phone;
    Process tftp;

    @AfterEach
    void stop() {
        phone.destroyForcibly();
        if (tftp != null) tftp.destroyForcibly();
    }

    @Test
    void ctlEntriesAreAddedLookedUpAndErased() throws Exception {
        String log = boot("PROBE capf done");
        // no CTL file loaded: every named server passes
        assertTrue(log.contains("PROBE empty=3"), log);
        assertTrue(log.contains("PROBE known=3 unknown=3 blank=1"), log);
        assertTrue(log.contains("PROBE erased=3"), log);
        // CAPF install: not installed before, polling while the session runs, then installed
        // and reported in the status messages.
        assertTrue(log.contains("PROBE lsc before=0"), log);
        assertTrue(log.contains("PROBE capf polling=2"), log);
        assertTrue(log.contains("PROBE capf done lsc=1"), log);
    }

    /**
     * CTL update at configuration time: the configuration the TFTP stand-in serves names
     * this machine as its load server (127.0.0.2: the code takes 127.0.0.1 for no server), and once
     * it is applied with a CTL file loaded the CTL knows that server (2) and no other (1), and its
     * hash is set: the CTL pages list its entries.
     */
    @Test
    void appliedConfigurationPutsItsLoadServerInTheCtl() throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("tftp")).resolve("CTLFile.tlv"), "CTL");
        String log = boot("PROBE config ctl=", "-Dtftp.port=" + serve("2000"));
        assertTrue(log.contains("PROBE config ctl=2 other=1 configured=true"), log);
    }

    /**
     * A load server in the configuration and no CTL file on the TFTP server: the
     * load server is listed in the CTL, but with no CTL installed every server passes (3), so the
     * call managers stay valid and the phone registers with the stand-in call manager.
     */
    @Test
    void loadServerWithoutACtlFileLeavesThePhoneRegistering() throws Exception {
        registers(null, "PROBE config ctl=3 other=3 configured=false");
    }

    /** A CTL file (the stand-in's plain form) that lists the call manager: the phone registers. */
    @Test
    void ctlFileListingTheCallManagerLetsThePhoneRegister() throws Exception {
        registers("CCM 127.0.0.1\n", "PROBE config ctl=2 other=1 configured=true");
    }

    /** Boots with the stand-in call manager, the served CTL file (if any) and the load server; the probe's line and the registration. */
    void registers(String ctlFile, String probe) throws Exception {
        if (ctlFile != null) Files.writeString(Files.createDirectories(dir.resolve("tftp")).resolve("CTLFile.tlv"), ctlFile);
        java.lang.reflect.Constructor<?> c = Class.forName("cip.sccp.StandInCallManager").getDeclaredConstructor(File.class, int.class, String[].class);
        c.setAccessible(true);
        try (AutoCloseable manager = (AutoCloseable) c.newInstance(dir.toFile(), 0, new String[] {
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">secprobe</property>",
                "<property name=\"device.system.modules.secprobe\" type=\"string\" replace=\"true\">cip.sec.SecurityProbe</property>",
                "<property name=\"device.system.modules.secprobe.name\" type=\"string\" replace=\"true\">Security Probe</property>"})) {
            java.lang.reflect.Field port = c.getDeclaringClass().getDeclaredField("port");
            port.setAccessible(true);
            String log = boot("PROBE config ctl=", "-Dtftp.port=" + serve(String.valueOf(port.getInt(manager))));
            assertTrue(log.contains(probe), log);
            Path registered = dir.resolve("callmanager.txt");
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                    && !Files.readString(registered).contains("register SEPLOCALHOST"); ) {
                Thread.sleep(200);
            }
            assertTrue(Files.readString(registered).contains("register SEPLOCALHOST"), Files.readString(registered));
        }
    }

    /** Starts the TFTP stand-in serving the sample device file with load server 127.0.0.2 and this call manager port; its port. */
    int serve(String callManagerPort) throws Exception {
        Path served = Files.createDirectories(dir.resolve("tftp"));
        Files.writeString(served.resolve("SEPLOCALHOST.cnf.xml"), Files.readString(Path.of("stubs/tftp/files/SEPLOCALHOST.cnf.xml"))
                .replace("<vendorConfig>", "<vendorConfig><loadServer>127.0.0.2</loadServer>").replace(">2000<", ">" + callManagerPort + "<"));
        int port;
        try (java.net.DatagramSocket probe = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        tftp = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath(),
                "stubs/tftp/TftpServer.java", served.toString(), String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(dir.resolve("tftp.log").toFile()).start();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !Files.readString(dir.resolve("tftp.log")).contains("serving"); ) {
            Thread.sleep(200);
        }
        return port;
    }
}
