package cip.sidecar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/**
 * Job 7 (key expansion module): the phone started from SystemManager.main with its manifests loads
 * the sidecar module; once started and online (the stand-in device reports a 7914), a line label
 * and its lamp reach the module's rows, a page key selects the page, and contrast and brightness
 * settings set the module's levels (sent inverted: contrast 12 of 31 as 19, brightness 5 of
 * 15 as 10).
 */
class SidecarJobTest {

    static String classPath() {
        String cp = System.getProperty("surefire.test.class.path");
        if (cp != null) return cp;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        StringBuilder b = new StringBuilder();
        if (loader instanceof java.net.URLClassLoader) {
            for (URL u : ((java.net.URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
        }
        return b + System.getProperty("java.class.path");
    }

    @Test
    void onlineModuleShowsTheLineAndTakesPageContrastAndBrightness() throws Exception {
        Path dir = Files.createTempDirectory("sidecar");
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("callControlManifest.xml"), "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">callagent,sidecarprobe</property>"
                + "<property name=\"device.system.modules.callagent\" type=\"string\" replace=\"true\">cip.callagent.CallAgent</property>"
                + "<property name=\"device.system.modules.callagent.name\" type=\"string\" replace=\"true\">Call Agent</property>"
                + "<property name=\"device.system.modules.sidecarprobe\" type=\"string\" replace=\"true\">cip.sidecar.SidecarProbe</property>"
                + "<property name=\"device.system.modules.sidecarprobe.name\" type=\"string\" replace=\"true\">Sidecar Probe</property>"
                + "<property name=\"device.settings.config.sidecar.addonmodule1.loadId\" type=\"string\" replace=\"true\">SC7914</property>"
                + "</add></propertyManifest>");
        Process phone = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-Dcip.fs.root=" + dir.resolve("fs"), "-Dcip.trace.file=" + dir.resolve("java.trace"),
                "-Dcip.fwlog.file=" + dir.resolve("fwlog.trace"), "-Dsidecar.png=" + dir.resolve("sidecar.png"),
                "-Dr2d.png=" + dir.resolve("screen.png"), "-Dcip.http.port=" + port,
                "-cp", dir.resolve("cp") + File.pathSeparator + classPath(), "cip.system.SystemManager")
                .redirectErrorStream(true).redirectOutput(dir.resolve("phone.log").toFile()).start();
        try {
            long end = System.currentTimeMillis() + 150000;
            String log = "";
            while (System.currentTimeMillis() < end && !log.contains("PROBE")) {
                Thread.sleep(200);
                log = Files.readString(dir.resolve("phone.log"));
            }
            assertTrue(log.contains("PROBE online=true text=Line 1001 lamp=113 page=2 contrast=19 brightness=10"), log);
        } finally {
            phone.destroyForcibly();
        }
    }
}
