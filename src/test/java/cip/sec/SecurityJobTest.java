package cip.sec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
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

    @Test
    void ctlEntriesAreAddedLookedUpAndErased() throws Exception {
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("callControlManifest.xml"), "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">callagent,secprobe</property>"
                + "<property name=\"device.system.modules.callagent\" type=\"string\" replace=\"true\">cip.callagent.CallAgent</property>"
                + "<property name=\"device.system.modules.callagent.name\" type=\"string\" replace=\"true\">Call Agent</property>"
                + "<property name=\"device.system.modules.secprobe\" type=\"string\" replace=\"true\">cip.sec.SecurityProbe</property>"
                + "<property name=\"device.system.modules.secprobe.name\" type=\"string\" replace=\"true\">Security Probe</property>"
                + "</add></propertyManifest>");
        Process phone = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                "-Dcip.fwlog.file=" + dir.resolve("fwlog.trace"),
                "-cp", dir.resolve("cp") + File.pathSeparator + classPath(),
                "cip.system.SystemManager")
                .redirectErrorStream(true).redirectOutput(dir.resolve("phone.log").toFile()).start();
        try {
            long end = System.currentTimeMillis() + 120000;
            String log = "";
            while (System.currentTimeMillis() < end && !log.contains("PROBE capf done")) {
                Thread.sleep(200);
                log = Files.readString(dir.resolve("phone.log"));
            }
            assertTrue(log.contains("PROBE empty=3"), log);
            assertTrue(log.contains("PROBE known=2 unknown=1 blank=1"), log);
            assertTrue(log.contains("PROBE erased=3"), log);
            // CAPF install: not installed before, polling while the session runs, then installed
            // and reported in the status messages.
            assertTrue(log.contains("PROBE lsc before=0"), log);
            assertTrue(log.contains("PROBE capf polling=2"), log);
            assertTrue(log.contains("PROBE capf done lsc=1"), log);
        } finally {
            phone.destroyForcibly();
        }
    }
}
