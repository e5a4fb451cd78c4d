package cip.service;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Directory lookup (issue 5 job 6) in a phone started as the README starts it: the config file
 * from the TFTP stand-in names directoryURL on the stubs/www web server.
 */
class DirectoryLookupJobTest {

    @TempDir
    File dir;

    /** Once the config is applied, the Directories key opens the directory menu at directoriesurl. */
    @Test
    void directoriesKeyFetchesTheDirectoryUrl() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 0, "/idle.xml")) {
            for (long end = System.currentTimeMillis() + 90000; !phone.output().contains("Setting LOADIDs")
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(200);
            }
            phone.pushUntil("Key:Directories", "GET /directory.xml", 1);
        }
    }
}
