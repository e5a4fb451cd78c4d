package cip.service;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Keypad digits on a Services list, in a phone started as the README starts it. */
class ServicesDigitJobTest {

    @TempDir
    File dir;

    /** Digit 2 selects the menu's second item, so Select fetches its URL (input.xml, not text.xml). */
    @Test
    void aDigitSelectsTheNthMenuItem() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            phone.openServices();
            phone.push("Key:KeyPad2");
            phone.pushUntil("Key:Soft1", "GET /input.xml", 1);
        }
    }
}
