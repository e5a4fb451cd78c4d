package cip.setg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The settings lock with the sample configuration's phone password (phonePassword 1234). */
class SettingsLockJobTest {

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone("SEPLOCALHOST.cnf.xml");
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
    }

    /** Whether the page shows and the probe's last softkeys/keypad line is keys. */
    static boolean keysSet(String log, String page, String keys) {
        return log.contains(page) && log.lastIndexOf("PROBE keys=") >= 0
                && log.startsWith("PROBE keys=" + keys, log.lastIndexOf("PROBE keys="));
    }

    /**
     * **# while locked asks for the password over the open settings menu; a wrong one leaves it locked,
     * the right one unlocks.
     */
    @Test
    void lockSequenceAsksForThePassword() throws Exception {
        // The configuration (password and personalization) is applied once personalization pushes are taken.
        long end = System.currentTimeMillis() + 60000;
        while (SettingsJobsTest.push("<cancelBackgroundPreview/>")[1].contains("Personalization is disabled")
                && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        SettingsJobsTest.keys("Key:Settings");
        // the keys take once the menu shows with its softkeys and keypad set (the probe prints them)
        assertTrue(keysSet(SettingsJobsTest.waitUntil(l -> keysSet(l, "rows=#1017|", "1015||1016| key0=1000")), "rows=#1017|", "1015||1016| key0=1000"));
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        assertTrue(keysSet(SettingsJobsTest.waitUntil(l -> keysSet(l, "administrator#1194|", "1160|1070|1016| key0=1104")),
                "administrator#1194|", "1160|1070|1016| key0=1104"));
        // Submit (the prompt's keypad is set when it shows) with a wrong (empty) password closes the prompt, still locked.
        SettingsJobsTest.keys("Key:Soft1");
        String log = SettingsJobsTest.waitUntil(l -> l.lastIndexOf("rows=#1017|") > l.indexOf("administrator#1194|"));
        assertTrue(log.lastIndexOf("rows=#1017|") > log.indexOf("administrator#1194|"));
        assertFalse(log.contains("PROBE lock=false"));
        // **# again asks again (the key sequences are back); the right password (1234) and Submit unlock, **# locks again.
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        assertTrue(keysSet(SettingsJobsTest.waitUntil(l -> l.lastIndexOf("administrator#1194|") > log.length()
                && keysSet(l, "administrator#1194|", "1160|1070|1016| key0=1104")), "administrator#1194|", "1160|1070|1016| key0=1104"));
        SettingsJobsTest.keys("Key:KeyPad1", "Key:KeyPad2", "Key:KeyPad3");
        SettingsJobsTest.keys("Key:KeyPad4", "Key:Soft1");
        String unlocked = SettingsJobsTest.waitFor("PROBE lock=false");
        assertTrue(unlocked.contains("PROBE lock=false"));
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        String locked = SettingsJobsTest.waitUntil(l -> l.indexOf("PROBE lock=true", unlocked.length()) > 0);
        assertTrue(locked.indexOf("PROBE lock=true", unlocked.length()) > 0);
        // On the Security page (its 3 picks the third row), **3 (a message only, locked) then **# asks for it too.
        SettingsJobsTest.row(4);
        SettingsPagesJobsTest.press("Key:Soft1", "PROBE page= rows=\n", "||1016|||");
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPad3");
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        assertTrue(SettingsJobsTest.waitUntil(l -> l.indexOf("administrator#1194|", locked.length()) > 0).indexOf("administrator#1194|", locked.length()) > 0);
    }
}
