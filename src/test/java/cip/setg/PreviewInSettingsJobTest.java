package cip.setg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * In a phone started as PersonalizationJobTest starts it: a setBackgroundPreview
 * pushed while the settings menu is open opens the preview over the menu, and its Cancel (Soft3)
 * puts the saved background back and returns to the menu.
 */
class PreviewInSettingsJobTest {

    @BeforeAll
    static void startPhone() throws Exception {
        PersonalizationJobTest.startPhone();
    }

    @AfterAll
    static void stopPhone() {
        PersonalizationJobTest.stopPhone();
    }

    @Test
    void previewPushedIntoOpenSettingsOpensAndCancels() throws Exception {
        SettingsJobsTest.keys("Key:Settings");
        SettingsJobsTest.step(null, "rows=#1017|#1019|#1020|#1021|#1147|", 1, "1015||1016|");
        PersonalizationJobTest.pushUntilTaken("<setBackgroundPreview><image>http://127.0.0.1:" + PersonalizationJobTest.webPort
                + "/Desktops/320x212x12/Sunset.png</image></setBackgroundPreview>");
        // the preview page (its Cancel on Soft3) over the menu, the fetched image the background
        SettingsJobsTest.step(null, "PROBE desktop=scratchpad/", 1, "||1047|");
        // the preview's page routed in place of the menu's before its Cancel is pressed
        SettingsJobsTest.waitFor("PROBE page= rows=");
        SettingsJobsTest.step("Key:Soft3", "rows=#1017|#1019|#1020|#1021|#1147|", 2, "1015||1016|");
        String log = SettingsJobsTest.waitFor("");
        assertTrue(!log.substring(log.lastIndexOf("PROBE desktop=")).startsWith("PROBE desktop=scratchpad/"), log);
    }
}
