package cip.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Directory lookup in a phone started as the README starts it: the config file
 * from the TFTP stand-in names directoryURL on the stubs/www web server.
 */
class DirectoryLookupJobTest {

    @TempDir
    File dir;

    /**
     * Once the config is applied, the Directories key opens the directory menu at directoriesurl; Exit
     * on that page leaves it without fetching it again: the Services key pressed next
     * fetches its menu, and the directory was fetched once. The page's names are no longer drawn
     * over the Directories menu (y 86 to 110: the second entry's name, where the menu draws nothing).
     */
    @Test
    void directoriesKeyFetchesTheDirectoryUrlAndExitLeavesIt() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            for (long end = System.currentTimeMillis() + 90000; !phone.output().contains("Setting LOADIDs")
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(200);
            }
            phone.awaitTitleChange(() -> phone.pushUntil("Key:Directories", "GET /directory.xml", 1));
            // the page's softkeys (Dial, EditDial, Exit) are drawn before Exit is pressed
            for (long end = System.currentTimeMillis() + 30000; phone.darkHash(212, 234) == 0 && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            for (long end = System.currentTimeMillis() + 30000; phone.textLines(86, 110) != 1 && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            assertEquals(1, phone.textLines(86, 110), "the directory page's second name");
            phone.push("Key:Soft3");
            int left = 1;
            for (long end = System.currentTimeMillis() + 30000; left != 0 && System.currentTimeMillis() < end; Thread.sleep(200))
                left = phone.textLines(86, 110);
            assertEquals(0, left, "names left of the directory page");
            phone.pushUntil("Key:Services", "GET /services.xml", 1);
            assertEquals(1, phone.requests().split("GET /directory.xml", -1).length - 1, phone.requests());
        }
    }

    /**
     * Settings opened over the directory page closes Directories; put away with its key, Settings
     * hands the focus to the call screen, drawn as at the start (no rows of Settings or of the page
     * left), and the Directories key then opens the directory page anew.
     */
    @Test
    void directoriesClosedBehindSettingsOpensItsPageAnew() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            for (long end = System.currentTimeMillis() + 90000; !phone.output().contains("Setting LOADIDs")
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(200);
            }
            phone.awaitTitleChange(() -> phone.pushUntil("Key:Directories", "GET /directory.xml", 1));
            phone.awaitTitleChange(() -> phone.push("Key:Settings"));
            phone.putSettingsAway();
            phone.pushUntil("Key:Directories", "GET /directory.xml", 2);
            for (long end = System.currentTimeMillis() + 30000; phone.textLines(86, 110) != 1 && System.currentTimeMillis() < end; )
                Thread.sleep(200);
            assertEquals(1, phone.textLines(86, 110), "the directory page's second name " + dir);
        }
    }
}
