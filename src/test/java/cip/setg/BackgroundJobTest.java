package cip.setg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Issue 7 job 3, background: in the user preferences, Background lists the TFTP server's
 * Desktops/320x212x12/List.xml; Select on an entry downloads its image and Save stores it in
 * device.settings.desktop (the image copied to flash as Desktop), loaded for the screen.
 */
class BackgroundJobTest {

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone();
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
    }

    @Test
    void selectedBackgroundIsStoredAndShown() throws Exception {
        SettingsJobsTest.keys("Key:Settings");
        SettingsJobsTest.step(null, "rows=#1017|", 1);
        SettingsJobsTest.step("Key:Soft1", "rows=#1022|#1139|", 1);
        SettingsJobsTest.step("Key:NavDwn", null, 0);
        SettingsJobsTest.step("Key:Soft1", "rows=/images/TN-Desktop.png#1140|Desktops/320x212x12/TN-Fountain.png#1140|"
                + "Desktops/320x212x12/TN-Sunset.png#1140|", 1);
        SettingsJobsTest.step("Key:NavDwn", null, 0);
        SettingsJobsTest.step("Key:Soft1", "PROBE desktop=Desktops/320x212x12/Fountain.png image=", 1);
        SettingsJobsTest.step("Key:Soft2", "rows=#1022|#1139|", 2);
        Path flash = SettingsJobsTest.dir.resolve("fs/flash");
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/tftp/files/Desktops/320x212x12/Fountain.png")),
                Files.readAllBytes(flash.resolve("Desktop")));
        assertTrue(new String(Files.readAllBytes(flash.resolve("registry.dat")), "ISO-8859-1")
                .contains("Desktops/320x212x12/Fountain.png"));
    }
}
