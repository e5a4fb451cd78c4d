package cip.g3.menuapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/**
 * The Applications menu in a phone started as the README starts it (the committed module list
 * has menuapp, settings and services), with a probe (MenuProbe) listed by a target manifest ahead
 * on the class path.
 */
class MenuAppJobTest {

    @Test
    void theApplicationsKeyOpensTheMenuAndSelectOpensEachEntry() throws Exception {
        File dir = Files.createTempDirectory("menuapp").toFile();
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        Files.write(new File(xml, "targetManifest.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<propertyManifest><remove></remove><add>\n"
                + "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">menuprobe</property>\n"
                + "<property name=\"device.system.modules.menuprobe\" type=\"string\" replace=\"true\">cip.g3.menuapp.MenuProbe</property>\n"
                + "<property name=\"device.system.modules.menuprobe.name\" type=\"string\" replace=\"true\">Menu Probe</property>\n"
                + "</add></propertyManifest>\n").getBytes("UTF-8"));
        try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.system.SystemManager")) {
            assertTrue(phone.awaitOutput("startup complete", 90000), String.join("\n", phone.output()));
            assertTrue(phone.awaitOutput("menuprobe focused cip.service.Services", 60000), String.join("\n", phone.output()));
            // the menu key's lamp blinks while the menu is up
            assertTrue(phone.output().contains("[lamp] 14 color=1 mode=2 count=2"), String.join("\n", phone.output()));
            // Messages and Directories reach the pages the probe holds; Settings and Services raise
            // their applications, and closing each gives the focus back to the menu
            List<String> steps = phone.output().stream().filter(l -> l.startsWith("menuprobe "))
                    .map(l -> l.substring(10)).collect(Collectors.toList());
            String menu = "focused " + MenuApp.class.getName();
            assertEquals(List.of(menu, "opened messages", "opened directories", "focused cip.setg.Settings", menu,
                    "focused cip.service.Services"), steps);
        }
    }
}
