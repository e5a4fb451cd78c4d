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
 * The Applications menu in a phone started as the README starts it, with the menu and a probe
 * (MenuProbe) listed by a target manifest ahead on the class path.
 */
class MenuAppJobTest {

    @Test
    void theApplicationsKeyOpensTheMenuAndSelectOpensEachEntry() throws Exception {
        File dir = Files.createTempDirectory("menuapp").toFile();
        File xml = new File(dir, "cp/resources/xml");
        xml.mkdirs();
        Files.write(new File(xml, "targetManifest.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<propertyManifest><remove></remove><add>\n"
                + "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">menuapp,menuprobe</property>\n"
                + "<property name=\"device.system.modules.menuprobe\" type=\"string\" replace=\"true\">cip.g3.menuapp.MenuProbe</property>\n"
                + "<property name=\"device.system.modules.menuprobe.name\" type=\"string\" replace=\"true\">Menu Probe</property>\n"
                + "</add></propertyManifest>\n").getBytes("UTF-8"));
        try (PhoneProcess phone = new PhoneProcess(dir, new File(dir, "cp").getPath(), "cip.system.SystemManager")) {
            assertTrue(phone.awaitOutput("startup complete", 90000), String.join("\n", phone.output()));
            assertTrue(phone.awaitOutput("menuprobe focused " + MenuApp.class.getName(), 10000), String.join("\n", phone.output()));
            // the menu key's lamp blinks while the menu is up
            assertTrue(phone.output().contains("[lamp] 14 color=1 mode=2 count=2"), String.join("\n", phone.output()));
            // the entries of the pages the probe holds reach it in menu order; Settings raises the settings application
            assertTrue(phone.awaitOutput("menuprobe focused cip.setg.Settings", 15000), String.join("\n", phone.output()));
            List<String> opened = phone.output().stream().filter(l -> l.startsWith("menuprobe opened "))
                    .map(l -> l.substring(17)).collect(Collectors.toList());
            assertEquals(List.of("messages", "directories", "services"), opened);
        }
    }
}
