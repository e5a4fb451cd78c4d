package cip.subscription;

import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.system.SystemManager;

/**
 * Plays the user in BlfDirectoryJobTest: starts the program with directoriesurl set to args[0],
 * turns BLF on with the test module's push (BLF:ENABLED) and opens the directory page with the
 * Directories key; a busy state pushed for the first subscription follows (Subscription:1:BUSY).
 */
public final class BlfDirectoryDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.directoriesurl")).setValue(args[0]);
        UriRegistry.execute("BLF:ENABLED");
        UriRegistry.execute("Key:Directories");
    }
}
