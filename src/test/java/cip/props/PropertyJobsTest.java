/*
 * Runs PropertyDriver as the whole program in separate JVMs rooted in a temporary directory, after
 * writing the manifest files it boots from, and checks the DRIVER lines each run prints. Every run
 * must exit with code 0. Restart tests run the driver twice on the same directory, so whatever the
 * first run stores must be read back by the second. The version test changes PhoneProcess.ENV,
 * which is static and seen by every process started afterwards, so it removes its entry in a
 * finally block.
 */
package cip.props;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The property jobs, each run as the program in JVMs of its own. */
class PropertyJobsTest {

    /**
     * A manifest with nothing to remove or add, for tests whose call control manifest must exist
     * but change nothing.
     */
    private static final String EMPTY = "<propertyManifest><remove/><add/></propertyManifest>";

    /**
     * Fresh for each test. The manifests and whatever a run stores live here, so the runs of one
     * test share them and separate tests do not.
     */
    @TempDir
    File dir;

    private PhoneProcess run(String classPath, String... args) throws Exception {
        PhoneProcess phone = new PhoneProcess(dir, classPath, "cip.props.PropertyDriver", args);
        // Fails with the process output as the message unless awaitExit reports exit code 0 within
        // 60000 ms.
        assertEquals(Integer.valueOf(0), phone.awaitExit(60000), phone.output().toString());
        return phone;
    }

    /** Manifests with the given entries; the module list holds only the XML parser module. */
    private String manifests(String target, String callControl) throws Exception {
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        Files.writeString(new File(xml, "manifest.xml").toPath(), "<propertyManifest><remove/><add>"
                + property("device.system.modules", "stringList", true, "xmlparser")
                + property("device.system.modules.xmlparser", "string", true, "ipphone.xml.XmlFramerParserService")
                + property("device.system.modules.xmlparser.name", "string", true, "XML Parser") + "</add></propertyManifest>");
        // Target entries are wrapped in an add list with an empty remove list; an empty string
        // gives a manifest with no entries.
        Files.writeString(new File(xml, "targetManifest.xml").toPath(), "<propertyManifest><remove/><add>" + target + "</add></propertyManifest>");
        // Written as given, so callers pass a whole manifest document, or EMPTY when they need no
        // call control entries.
        Files.writeString(new File(xml, "callControlManifest.xml").toPath(), callControl);
        return new File(dir, "cp").getPath();
    }

    private static String property(String name, String type, boolean replace, String value) {
        // For example, property("device.test.count", "integer", true, "42") gives a property
        // element with those name, type and replace attributes and 42 as its text.
        return "<property name=\"" + name + "\" type=\"" + type + "\" replace=\"" + replace + "\">" + value + "</property>";
    }

    @Test
    void valueFromManifestReadsBackThroughPropertyManager() throws Exception {
        String cp = manifests(property("device.test.count", "integer", true, "42"), EMPTY);
        try (PhoneProcess phone = run(cp, "get", "device.test.count")) {
            // The manifest type integer is expected to come back as an IntegerProperty whose text
            // is 42.
            assertTrue(phone.awaitOutput("DRIVER: device.test.count=cip.props.IntegerProperty:42", 0), phone.output().toString());
        }
    }

    @Test
    void changedPersistedPropertyReadsBackAfterRestart() throws Exception {
        String cp = manifests("", EMPTY);
        // The first run edits the value to first, then to second, and commits. The second run
        // reads second, so the last edit before the commit is the one that survives the restart.
        run(cp, "set", "device.test.persisted", "first", "second").close();
        try (PhoneProcess phone = run(cp, "get", "device.test.persisted")) {
            assertTrue(phone.awaitOutput("DRIVER: device.test.persisted=cip.props.StringProperty:second", 0), phone.output().toString());
        }
    }

    /** An SRST line stored with its rank (the call manager's line status) has that rank after a restart. */
    @Test
    void srstLineRankReadsBackAfterRestart() throws Exception {
        String cp = manifests("", EMPTY);
        run(cp, "srstline", "15").close();
        try (PhoneProcess phone = run(cp, "srstline")) {
            assertTrue(phone.awaitOutput("DRIVER: srst line 1 rank=15", 0), phone.output().toString());
        }
    }

    /**
     * A stored property of another class version is dropped at load (its key removed
     * from the store), and the boot goes on with the keys stored after it.
     */
    @Test
    void propertyOfAnotherClassVersionIsDroppedAndTheBootGoesOn() throws Exception {
        String cp = manifests(property("device.test.versioned", "cip.props.VersionedProperty", true, "1"), EMPTY);
        run(cp, "persist", "device.test.versioned").close();
        run(cp, "set", "device.test.persisted", "first", "second").close();
        // Set only after both storing runs, so those runs start without this variable and only the
        // later runs see version 2.
        PhoneProcess.ENV.put("TEST_PROPERTY_VERSION", "2");
        try {
            try (PhoneProcess phone = run(cp, "get", "device.test.persisted")) {
                assertTrue(phone.awaitOutput("DRIVER: device.test.persisted=cip.props.StringProperty:second", 0), phone.output().toString());
                assertTrue(phone.awaitOutput("device.test.versioned Versions do not match", 0), phone.output().toString());
            }
            try (PhoneProcess phone = run(cp, "get", "device.test.persisted")) {
                // The second restart no longer reports the mismatch, which shows the first restart
                // removed the key from the store.
                assertFalse(phone.output().toString().contains("device.test.versioned Versions"), phone.output().toString());
            }
        } finally {
            PhoneProcess.ENV.remove("TEST_PROPERTY_VERSION");
        }
    }

    @Test
    void laterManifestRemovesReplacesOrKeepsEarlierValues() throws Exception {
        String target = property("device.test.a", "string", true, "1") + property("device.test.b", "string", true, "1")
                + property("device.test.c", "string", true, "1");
        // removals come first; an existing property without replace is kept and ends that manifest's adds
        String callControl = "<propertyManifest><remove>" + property("device.test.b", "string", true, "x") + "</remove><add>"
                + property("device.test.a", "string", true, "2") + property("device.test.c", "string", false, "2")
                + property("device.test.d", "string", true, "2") + "</add></propertyManifest>";
        // Trace: b is removed first, so it reads none. a is replaced by 2. c exists and has
        // replace false, so it keeps 1 and stops the adds, which is why d, listed after it, reads
        // none.
        try (PhoneProcess phone = run(manifests(target, callControl), "get",
                "device.test.a", "device.test.b", "device.test.c", "device.test.d")) {
            String out = phone.output().toString();
            assertTrue(out.contains("device.test.a=cip.props.StringProperty:2"), out);
            assertTrue(out.contains("device.test.b=none"), out);
            assertTrue(out.contains("device.test.c=cip.props.StringProperty:1"), out);
            assertTrue(out.contains("device.test.d=none"), out);
        }
    }
}
