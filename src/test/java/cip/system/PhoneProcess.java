package cip.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the program in its own JVM, as the README starts it, with its file systems and trace file
 * in a temporary folder, and collects what it prints.
 */
public final class PhoneProcess implements AutoCloseable {

    public final File dir;
    public final File traceFile;
    private final Process process;
    private final List<String> output = new ArrayList<>();
    /** Environment the phone starts with (e.g. a stand-in's port). */
    public static final java.util.Map<String, String> ENV = new java.util.HashMap<>();

    public PhoneProcess(File dir, String extraClassPath, String mainClass, String... args) throws IOException {
        this.dir = dir;
        this.traceFile = new File(dir, "java.trace");
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-Djava.library.path=" + new File("target/native").getAbsolutePath());
        cmd.add("-Dcip.fs.root=" + new File(dir, "fs").getAbsolutePath());
        cmd.add("-Dcip.trace.file=" + traceFile.getAbsolutePath());
        cmd.add("-Dcip.fwlog.file=" + new File(dir, "fwlog.trace").getAbsolutePath());
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            cmd.add("-Dcip.http.port=" + free.getLocalPort());
        }
        cmd.add("-cp");
        cmd.add((extraClassPath == null ? "" : extraClassPath + File.pathSeparator) + classPath());
        cmd.add(mainClass);
        for (String a : args) cmd.add(a);
        ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true);
        builder.environment().putAll(ENV);
        process = builder.start();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    synchronized (output) { output.add(line); output.notifyAll(); }
                }
            } catch (IOException e) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** The class path of this test run, whichever launcher started it. */
    private static String classPath() {
        String cp = System.getProperty("surefire.test.class.path");
        if (cp != null) return cp;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader instanceof URLClassLoader) {
            StringBuilder b = new StringBuilder();
            for (URL u : ((URLClassLoader) loader).getURLs()) b.append(u.getPath()).append(File.pathSeparator);
            return b + System.getProperty("java.class.path");
        }
        return System.getProperty("java.class.path");
    }

    /** Waits until a printed line contains the text; false on time-out or exit. */
    public boolean awaitOutput(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (output) {
            for (int seen = 0; ; ) {
                for (; seen < output.size(); seen++) if (output.get(seen).contains(text)) return true;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                output.wait(Math.min(left, 200));
            }
        }
    }

    public List<String> output() {
        synchronized (output) { return new ArrayList<>(output); }
    }

    /** The lines of the trace file. */
    public List<String> trace() throws IOException {
        return traceFile.exists() ? Files.readAllLines(traceFile.toPath()) : new ArrayList<>();
    }

    /** Index of the first trace line at or after from that holds every part, or -1. */
    public static int find(List<String> lines, int from, String... parts) {
        outer:
        for (int i = Math.max(from, 0); i < lines.size(); i++) {
            for (String p : parts) if (!lines.get(i).contains(p)) continue outer;
            return i;
        }
        return -1;
    }

    public Integer awaitExit(long millis) throws InterruptedException {
        return process.waitFor(millis, TimeUnit.MILLISECONDS) ? process.exitValue() : null;
    }

    /** Asks the program to end, as kill does (the JVM's termination signal); its output is still read. */
    public void terminate() {
        process.toHandle().destroy();
    }

    public void close() {
        process.destroyForcibly();
    }

    /** Where the bands of dark pixels (lines of text) start on the screen PNG from y top to below bottom ("y,y,"); null while it cannot be read. */
    public static String bandsAt(File png, int top, int bottom) {
        java.awt.image.BufferedImage screen;
        try {
            screen = javax.imageio.ImageIO.read(png);
        } catch (Exception e) {
            return null;
        }
        if (screen == null)
            return null;
        StringBuilder bands = new StringBuilder();
        boolean inBand = false;
        for (int y = top; y < bottom; y++) {
            boolean dark = false;
            for (int x = 0; x < screen.getWidth() && !dark; x++)
                dark = (screen.getRGB(x, y) & 0x808080) == 0;
            if (dark && !inBand)
                bands.append(y).append(',');
            inBand = dark;
        }
        return bands.toString();
    }

    /** How many such bands; -1 while the PNG cannot be read. */
    public static int textLines(File png, int top, int bottom) {
        String bands = bandsAt(png, top, bottom);
        return bands == null ? -1 : bands.split(",", -1).length - 1;
    }
}
