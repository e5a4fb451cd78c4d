package cip.setg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * CAPF from the security page, in a phone started as SettingsJobsTest starts it
 * (its probe names a CAPF server): the certificate row's Add (Soft2) asks for the authentication
 * string; Submit hands the typed string to a CAPF install, whose status is polled until the
 * certificate is reported in the status messages; then the phone restarts, as the code says, and
 * comes up again.
 */
class SecurityPageCapfJobTest {

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone();
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
    }

    /** Digits that number rows of the page (1-4) stay in the entry: the page's list does not take them. */
    @Test
    void lscAddStartsCapfWithTheTypedString() throws Exception {
        SettingsPagesJobsTest.press("Key:Settings", "rows=#1017|", "1015||1016|");
        SettingsJobsTest.row(4);
        SettingsPagesJobsTest.press("Key:Soft1", "PROBE page= rows=\n", "||1016|||");
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        SettingsJobsTest.waitFor("PROBE lock=false");
        SettingsJobsTest.keys("Key:NavDwn", "Key:NavDwn");
        SettingsJobsTest.step(null, null, 0, "|1157|1016|||");
        SettingsPagesJobsTest.press("Key:Soft2", "rows=#1159|", "1160|1070||1047|");
        SettingsJobsTest.keys("Key:KeyPad1", "Key:KeyPad2", "Key:KeyPad3");
        SettingsJobsTest.keys("Key:KeyPad4", "Key:Soft1");
        assertTrue(SettingsJobsTest.waitFor("authentication string 1234").contains("NativeSecurity: CAPF session mode 1 authentication string 1234"));
        assertTrue(SettingsJobsTest.waitFor("LSC: ]").contains("LSC: ]"));
        // the restart (Settings in front) starts the phone again
        assertEquals(2, SettingsJobsTest.count(SettingsJobsTest.waitUntil(l -> SettingsJobsTest.count(l, "startup complete") > 1), "startup complete"));
    }
}
