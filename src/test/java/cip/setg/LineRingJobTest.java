package cip.setg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The ring per line: with the stand-in call manager's lines (1001, 1002) Rings lists
 * the phone's ring, then one row per line.
 */
class LineRingJobTest {

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone(true, "distinctiveringlist.xml");
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
    }

    /**
     * Rings -> line 1001's row: the ring list of distinctiveringlist.xml (Chirp1, Chirp2); NavDwn to
     * Chirp2, Play previews it on the ringer (the list's first two play as the built-in tones), Select
     * and Save store it as the line's ring in device.settings.rings.lines.
     */
    @Test
    void lineRingIsChosenFromTheRingList() throws Exception {
        // registered first with no primary call manager, then as the primary
        SettingsJobsTest.waitUntil(l -> SettingsJobsTest.count(l, "PROBE fullyregistered=true") >= 2);
        SettingsJobsTest.keys("Key:Settings");
        SettingsJobsTest.step(null, SettingsJobsTest.MENU, 1, "1015||1016|");
        SettingsJobsTest.step("Key:Soft1", "rows=#1022|#1139|", 1, "1015||1016|");
        SettingsJobsTest.step("Key:Soft1", "rows=#1024|1001#1025|1002#1025|", 1, "1015||1016|");
        // Select takes once the row the focus moved to is built (as the focus passes): pressed again until it does
        SettingsJobsTest.keys("Key:NavDwn");
        String log = "";
        for (int i = 0; i < 12 && !log.contains("PROBE page=1001 rows="); i++) {
            SettingsJobsTest.keys("Key:Soft1");
            for (long end = System.currentTimeMillis() + 5000; !log.contains("PROBE page=1001 rows=") && System.currentTimeMillis() < end; Thread.sleep(200)) {
                log = SettingsJobsTest.waitFor("");
            }
        }
        SettingsJobsTest.step(null, "PROBE page=1001 rows=Chirp1#1040|Chirp2#1040|", 1, "1027|1026|1016|");
        SettingsJobsTest.keys("Key:NavDwn");
        SettingsJobsTest.step("Key:Soft2", "MediaTermination: ringing tone 1", 1, "1027|1026|1016|");
        SettingsJobsTest.step("Key:Soft1", null, 0, "1015|1026|1046|1047|");
        SettingsJobsTest.step("Key:Soft3", "PROBE line 1 ring=Chirp2", 2, "1015||1016|");
    }
}
