package cip.setg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 7 job 4 with the sample configuration's phone password (phonePassword 1234). */
class SettingsLockJobTest {

    @BeforeAll
    static void startPhone() throws Exception {
        SettingsJobsTest.startPhone("SEPLOCALHOST.cnf.xml");
    }

    @AfterAll
    static void stopPhone() {
        SettingsJobsTest.stopPhone();
    }

    /** **# while locked asks for the password over the open settings menu. */
    @Test
    void lockSequenceAsksForThePassword() throws Exception {
        // The configuration (password and personalization) is applied once personalization pushes are taken.
        long end = System.currentTimeMillis() + 60000;
        while (SettingsJobsTest.push("<cancelBackgroundPreview/>")[1].contains("Personalization is disabled")
                && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        SettingsJobsTest.keys("Key:Settings");
        assertTrue(SettingsJobsTest.waitFor("rows=#1017|").contains("rows=#1017|"));
        SettingsJobsTest.keys("Key:KeyPadStar", "Key:KeyPadStar", "Key:KeyPadPound");
        assertTrue(SettingsJobsTest.waitFor("administrator#1194|").contains("administrator#1194|"));
    }
}
