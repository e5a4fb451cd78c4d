package cip.setg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Pages of the settings application in a phone started as SettingsJobsTest
 * starts it: the background, then the ring preview from the user preferences page the first
 * leaves open, then the security page.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsPagesJobsTest {

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone();
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
    }

    /** The lines of text below the CTL page's first row (y 86 to 186), once as wanted (or after 30 s). */
    static int entriesDrawn(java.util.function.IntPredicate wanted) throws Exception {
        int lines = -1;
        for (long end = System.currentTimeMillis() + 30000; !wanted.test(lines) && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = cip.system.PhoneProcess.textLines(SettingsJobsTest.dir.resolve("screen.png").toFile(), 86, 186);
        return lines;
    }

    /** Pushes the key and waits until the text shows once more and the softkeys are the given ones. */
    static void press(String key, String text, String softkeys) throws Exception {
        int before = SettingsJobsTest.count(SettingsJobsTest.waitFor(""), text);
        SettingsJobsTest.step(key, text, before + 1, softkeys);
    }

    /**
     * Background lists the TFTP server's Desktops/320x212x12/List.xml; Select on an entry
     * downloads its image, which the property loads for the screen, and Save stores it in
     * device.settings.desktop (the image copied to flash as Desktop).
     */
    @Test
    @Order(1)
    void selectedBackgroundIsStoredAndShown() throws Exception {
        press("Key:Settings", "rows=#1017|", "1015||1016|");
        press("Key:Soft1", "rows=#1022|#1139|", "1015||1016|");
        SettingsJobsTest.move("#1022", "Key:NavDwn", "#1139");
        press("Key:Soft1", "rows=/images/TN-Desktop.png#1140|Desktops/320x212x12/TN-Fountain.png#1140|"
                + "Desktops/320x212x12/TN-Sunset.png#1140|", "1015||1016||");
        SettingsJobsTest.move("/images/TN-Desktop.png#1140", "Key:NavDwn", "Desktops/320x212x12/TN-Fountain.png#1140");
        press("Key:Soft1", "PROBE desktop=Desktops/320x212x12/Fountain.png image=", "1015|1046|1047|1141|");
        press("Key:Soft2", "rows=#1022|#1139|", "1015||1016|");
        Path flash = SettingsJobsTest.dir.resolve("fs/flash");
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/tftp/files/Desktops/320x212x12/Fountain.png")),
                Files.readAllBytes(flash.resolve("Desktop")));
        assertTrue(new String(Files.readAllBytes(flash.resolve("registry.dat")), "ISO-8859-1")
                .contains("Desktops/320x212x12/Fountain.png"));
    }

    /**
     * Rings (the first row, focused again after Save) -> the phone's ring: NavDwn moves the ring
     * list to its second ring (the built-in Chirp2) and Play (Soft2) previews it on the ringer.
     */
    @Test
    @Order(2)
    void playPreviewsTheRing() throws Exception {
        SettingsJobsTest.waitUntil(l -> SettingsJobsTest.focus(l).equals("#1022"));
        press("Key:Soft1", "rows=#1024|", "1015||1016|");
        press("Key:Soft1", "rows=Chirp1#1040|Chirp2#1040|Chirp1#1040|Chirp2#1040|Pulse1#1040|", "1027|1026|1016|");
        SettingsJobsTest.move("Chirp1#1040", "Key:NavDwn", "Chirp2#1040");
        press("Key:Soft2", "MediaTermination: ringing tone 1", "");
    }

    /**
     * Back to the menu, Security (four rows down): its rows, the certificate row among them, are
     * built as the focus passes over them. Unlocked (no password set: **# unlocks), the CTL row's
     * Select opens the CTL page, which lists the CTL's entries (the TFTP server the probe put there);
     * its Erase empties the CTL and the page lists it again (no entry), the erased entries no longer drawn. Exit goes back to the security page, then
     * to the menu.
     */
    @Test
    @Order(3)
    void securityRowsAreBuilt() throws Exception {
        press("Key:Soft3", "rows=#1024|", "1015||1016|");
        press("Key:Soft3", "rows=#1022|#1139|", "1015||1016|");
        press("Key:Soft3", "rows=#1017|", "1015||1016|");
        SettingsJobsTest.row(4);
        press("Key:Soft1", "PROBE page= rows=\n", "||1016|||");
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        SettingsJobsTest.waitFor("PROBE lock=false");
        SettingsJobsTest.step("Key:NavDwn", null, 0, "|1067|1016|||");
        SettingsJobsTest.step("Key:NavDwn", null, 0, "|1157|1016|||");
        SettingsJobsTest.step("Key:NavDwn", null, 0, "1015||1016|");
        SettingsJobsTest.step("Key:Soft1", "TFTP#1172|", 1, "|1155|1016||1066|");
        assertTrue(entriesDrawn(n -> n > 0) > 0, "the CTL's entries are drawn");
        SettingsJobsTest.step("Key:Soft5", "PROBE ctl entries=0", 1, "|1155|1016||1066|");
        assertTrue(SettingsJobsTest.waitFor("rows=#1146|\n").contains("rows=#1146|\n"), "the erased CTL's page lists no entry");
        assertEquals(0, entriesDrawn(n -> n == 0), "lines left drawn of the erased entries");
        press("Key:Soft3", "PROBE page= rows=\n", "||1016|||");
        press("Key:Soft3", "rows=#1017|", "1015||1016|");
        assertFalse(SettingsJobsTest.waitFor("").contains("because \"child\" is null"));
        // User preferences, opened and closed before, opens again.
        SettingsJobsTest.row(0);
        press("Key:Soft1", "rows=#1022|#1139|", "1015||1016|");
    }
}
