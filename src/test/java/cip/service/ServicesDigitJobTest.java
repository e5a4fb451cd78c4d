package cip.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Keypad digits on a Services list (issue 8 job 3), in a phone started as the README starts it. */
class ServicesDigitJobTest {

    @TempDir
    File dir;

    /** Digit 2 selects the menu's second item, so Select fetches its URL (input.xml, not text.xml). */
    @Test
    void aDigitSelectsTheNthMenuItem() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 60, "/idle.xml")) {
            phone.openServices();
            // A digit pressed before the menu's rows reach its list is lost, and Select opens the
            // first item (text.xml), whose Menu softkey (Soft2) opens the menu again for another try.
            for (int i = 1; i <= 3 && !phone.requests().contains("GET /input.xml"); i++) {
                phone.push("Key:KeyPad2");
                phone.pushUntil("Key:Soft1", "GET /(input|text)[.]xml", i);
                if (!phone.requests().contains("GET /input.xml")) {
                    phone.pushUntil("Key:Soft2", "GET /services[.]xml", i + 1);
                }
            }
            assertTrue(phone.requests().contains("GET /input.xml"), phone.requests());
        }
    }
}
