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
 * The Applications menu in a phone started as the README starts it (menuapp is in the committed
 * module list), with a probe (MenuProbe) listed by a target manifest ahead on the class path.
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
            assertTrue(phone.awaitOutput("Done with SRST", 90000), String.join("\n", phone.output()));
            Files.write(new File(dir, "cp/menuprobe.go").toPath(), new byte[0]);
            assertTrue(phone.awaitOutput("menuprobe done", 120000), String.join("\n", phone.output()));
            String menu = MenuApp.class.getName();
            List<String> steps = phone.output().stream().filter(l -> l.startsWith("menuprobe "))
                    .map(l -> l.substring(10)).collect(Collectors.toList());
            // the Applications key gives the menu the focus, and its key's lamp blinks
            assertEquals("menu " + menu, steps.get(0), String.join("\n", steps));
            assertTrue(phone.output().contains("[lamp] 14 color=1 mode=2 count=2"), String.join("\n", phone.output()));
            // each entry reaches its page: the probe's, or the listed application, which takes the
            // focus and gives it back to the menu when its own key puts it away; Information fetches
            // the help of the entry (4000) from the information URL
            int at = 1;
            for (String page : MenuProbe.PAGES) {
                String entry = steps.get(at++);
                assertTrue(entry.equals("entry " + page + " probe " + page)
                        || entry.matches("entry " + page + " (cip|app)\\..*") && steps.get(at++).equals("back " + menu)
                        || entry.matches("entry information help /help.xml\\?.*&id=4000"),
                        String.join("\n", steps));
            }
            assertEquals("done", steps.get(at), String.join("\n", steps));
        }
    }
}
