/*
 * Starts the program in JVMs of its own through PhoneProcess and checks its printed lines and its
 * trace file. It covers the order of module load phases, the error state from a module whose class
 * does not exist, trace levels from the command line and from log.properties, shutdown on a
 * termination signal, and restart and shutdown through ResetDriver. Each test waits for a printed
 * line, with a timeout, before it reads the trace. PhoneProcess.find gives an index, or -1 when
 * nothing matches, and searching from an earlier match is how order is checked.
 */
package cip.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start, restart and shutdown of the program, each in a JVM of its own. */
class BootTest {

    /**
     * The core modules in the order they must reach each phase; for every phase each name must be
     * found after the one before it.
     */
    private static final String[] CORE = {"timermgr", "propertymgr", "reset", "localizationmgr"};

    @TempDir
    File dir;

    @Test
    void bootsToRunningLoadingTraceAndCoreModulesInOrder() throws Exception {
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.system.SystemManager")) {
            assertTrue(phone.awaitOutput("NativeRestartHelper: startup complete", 60000), phone.output().toString());
            List<String> trace = phone.trace();
            // Later searches start at the trace module's LOADED line, so a core module's line
            // earlier in the trace is never counted.
            int at = PhoneProcess.find(trace, 0, "/traceService(", "is LOADED");
            assertTrue(at >= 0, "trace module loaded");
            for (String phase : new String[] {"is PRELOADING", "is LOADING", "is LOADED"}) {
                // Each phase restarts from the trace module's line, so the three phases are
                // checked one at a time and not against each other.
                int last = at;
                for (String name : CORE) {
                    // Searching from the previous match makes next greater than last only when
                    // this module's line comes later; if timermgr matches at 40, propertymgr must
                    // match past 40.
                    int next = PhoneProcess.find(trace, last, "/" + name + "(", phase);
                    assertTrue(next > last, name + " " + phase + " in order");
                    last = next;
                }
            }
            // The last core module's PRELOADING line must precede the first one's LOADING line, so
            // all four preload before any loads.
            assertTrue(PhoneProcess.find(trace, 0, "/localizationmgr(", "is PRELOADING")
                    < PhoneProcess.find(trace, 0, "/timermgr(", "is LOADING"), "all core modules preload before any loads");
        }
    }

    @Test
    void moduleWithWrongClassNamePutsSystemInErrorState() throws Exception {
        // The cp directory given to PhoneProcess holds a manifest whose call control list names
        // one module, bound to a class that does not exist.
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        Files.writeString(new File(xml, "callControlManifest.xml").toPath(),
                "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">bogus</property>"
                + "<property name=\"device.system.modules.bogus\" type=\"string\" replace=\"true\">cip.nowhere.NoSuchModule</property>"
                + "<property name=\"device.system.modules.bogus.name\" type=\"string\" replace=\"true\">Bogus Module</property>"
                + "</add></propertyManifest>");
        try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.system.SystemManager")) {
            assertTrue(phone.awaitOutput("NativeRestartHelper: startup error", 60000), phone.output().toString());
            // the trace file is written after the line is printed
            for (int i = 0; i < 100 && PhoneProcess.find(phone.trace(), 0, "SYSTEM_LOADING_ERROR") < 0; i++) Thread.sleep(100);
            assertTrue(PhoneProcess.find(phone.trace(), 0, "SYSTEM_LOADING_ERROR") >= 0);
            // The error path must not also report a complete start.
            assertTrue(PhoneProcess.find(phone.output(), 0, "startup complete") < 0);
        }
    }

    @Test
    void logLevelGivenOnCommandLineTakesEffect() throws Exception {
        File quiet = new File(dir, "quiet");
        File loud = new File(dir, "loud");
        quiet.mkdirs();
        loud.mkdirs();
        // Separate directories keep the two traces apart; only the second process gets DEBUG.
        try (PhoneProcess a = new PhoneProcess(quiet, null, "cip.system.SystemManager");
             PhoneProcess b = new PhoneProcess(loud, null, "cip.system.SystemManager", "DEBUG")) {
            assertTrue(a.awaitOutput("startup complete", 60000));
            assertTrue(b.awaitOutput("startup complete", 60000));
            // thread start lines are traced at INFO: below the default NOTICE level
            assertTrue(PhoneProcess.find(b.trace(), 0, "initializing --") >= 0);
            // Without a level argument no INFO start lines appear, so those in the loud trace come
            // from its DEBUG argument.
            assertEquals(-1, PhoneProcess.find(a.trace(), 0, "initializing --"));
        }
    }

    @Test
    void errorLevelLeavesTheSystemManagersLinesOut() throws Exception {
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.system.SystemManager", "ERROR")) {
            assertTrue(phone.awaitOutput("startup complete", 60000));
            // the program's printed lines go to the trace too
            for (int i = 0; i < 100 && PhoneProcess.find(phone.trace(), 0, "startup complete") < 0; i++) Thread.sleep(100);
            assertTrue(PhoneProcess.find(phone.trace(), 0, "startup complete") >= 0);
            // At ERROR the printed startup line still reaches the trace, but SystemManager's
            // module load lines do not.
            assertEquals(-1, PhoneProcess.find(phone.trace(), 0, "SystemManager", " is LOAD"));
        }
    }

    @Test
    void terminationSignalShutsTheProgramDown() throws Exception {
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.system.SystemManager")) {
            assertTrue(phone.awaitOutput("startup complete", 60000));
            // After the signal the test expects the shutdown line, an exit, and timermgr UNLOADED
            // after SYSTEM_SHUTTING_DOWN.
            phone.terminate();
            assertTrue(phone.awaitOutput("NativeRestartHelper: shutdown complete", 60000), phone.output().toString());
            assertTrue(phone.awaitExit(60000) != null);
            List<String> trace = phone.trace();
            int at = PhoneProcess.find(trace, 0, "SYSTEM_SHUTTING_DOWN");
            assertTrue(at >= 0);
            assertTrue(PhoneProcess.find(trace, at, "/timermgr(", "is UNLOADED") > at, "modules unloaded");
        }
    }

    @Test
    void restartThroughResetServiceUnloadsInReverseOrderAndBootsAgain() throws Exception {
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.system.ResetDriver", "restart")) {
            // With restart the driver must exit with 0 within 120 s; its output is complete by
            // then, so the next wait uses 0.
            assertEquals(Integer.valueOf(0), phone.awaitExit(120000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER: running again", 0));
            List<String> trace = phone.trace();
            // reset unloads first, then propertymgr, then timermgr: the reverse of the order in
            // CORE.
            int last = PhoneProcess.find(trace, 0, "/reset(", "is UNLOADED");
            assertTrue(last >= 0);
            for (String name : new String[] {"propertymgr", "timermgr"}) {
                int next = PhoneProcess.find(trace, last, "/" + name + "(", "is UNLOADED");
                assertTrue(next > last, name + " unloaded after the modules loaded after it");
                last = next;
            }
            // A timermgr LOADED line after the last unload shows the program booted again.
            assertTrue(PhoneProcess.find(trace, last, "/timermgr(", "is LOADED") > last, "booted again");
        }
    }

    @Test
    void shutdownEndsTheProgram() throws Exception {
        // Without arguments the driver shuts the program down and must exit with 0.
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.system.ResetDriver")) {
            assertEquals(Integer.valueOf(0), phone.awaitExit(60000), phone.output().toString());
            assertTrue(phone.awaitOutput("shutdown complete", 0));
        }
    }

    @Test
    void traceLevelOfAModuleIsReadFromAndSavedToLogProperties() throws Exception {
        File props = new File(dir, "fs/flash/local/trace/log.properties");
        props.getParentFile().mkdirs();
        // A row setting System to INFO, written before the start so it is read at boot.
        Files.writeString(props.toPath(), "jvm|debug|System|INFO| |\n");
        try (PhoneProcess phone = new PhoneProcess(dir, null, "cip.system.SystemManager")) {
            assertTrue(phone.awaitOutput("startup complete", 60000));
            // INFO start lines show the row took effect with no level on the command line.
            assertTrue(PhoneProcess.find(phone.trace(), 0, "initializing --") >= 0);
            List<String> saved = Files.readAllLines(props.toPath());
            assertTrue(PhoneProcess.find(saved, 0, "jvm|debug|System|INFO|") >= 0, saved.toString());
            // Saving writes rows for other modules such as Util, not only the one given.
            assertTrue(PhoneProcess.find(saved, 0, "jvm|debug|Util|") >= 0, saved.toString());
            // the rows of the modules that unload as the program ends stay
            phone.terminate();
            assertTrue(phone.awaitExit(60000) != null);
            saved = Files.readAllLines(props.toPath());
            // After the program ends the file still holds CallUI's row.
            assertTrue(PhoneProcess.find(saved, 0, "jvm|debug|CallUI|") >= 0, saved.toString());
        }
    }
}
