package cip.subscription;

import cip.app.Application;
import cip.comp.ComponentApplication;
import cip.comp.ComponentModel2;
import cip.comp.ComponentWrapper;
import cip.dir.DialItemData;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.snf.PresenceStatus;
import cip.system.SystemManager;

/**
 * Plays the user in BlfDirectoryJobTest: starts the program with directoriesurl set to args[0],
 * turns BLF on with the test module's push (BLF:ENABLED) and opens the directory page with the
 * Directories key; then prints the page's entries with the presence each shows whenever one
 * changes ("DRIVER entries 1000=unknown 1001=busy ..."). Once the entries show it pushes the test
 * module's Subscription:2:BUSY and, when an entry shows busy, SubManager:AVAIL and SubManager:UNAVAIL.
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
        int step = 0;
        for (String shown = ""; ; Thread.sleep(50)) {
            String now = entries();
            if (!now.equals(shown)) System.out.println("DRIVER entries" + (shown = now));
            if (step == 0 && now.contains("1002=")) {
                UriRegistry.execute("Subscription:2:BUSY");
                step++;
            } else if (step == 1 && now.contains("1001=busy")) {
                UriRegistry.execute("SubManager:AVAIL");
                UriRegistry.execute("SubManager:UNAVAIL");
                step++;
            }
        }
    }

    /** The focused page's directory entries as " number=presence". */
    private static String entries() {
        Application a = SystemManager.getApplicationManager().getFocusedApplication();
        StringBuilder b = new StringBuilder();
        if (a instanceof ComponentApplication && ((ComponentApplication) a).getControl() instanceof ComponentWrapper) {
            for (ComponentModel2 m : ((ComponentWrapper) ((ComponentApplication) a).getControl()).getModels()) {
                if (m != null && m.getItem().getData() instanceof DialItemData) {
                    b.append(' ').append(((DialItemData) m.getItem().getData()).number).append('=').append(presence(m.getItem().getState()));
                }
            }
        }
        return b.toString();
    }

    private static String presence(int state) {
        return state == PresenceStatus.unknownStatus.getValue() ? "unknown" : state == PresenceStatus.idleStatus.getValue() ? "idle"
                : state == PresenceStatus.busyStatus.getValue() ? "busy" : state == SnfStatus.ALERTING.getValue() ? "alerting"
                : String.valueOf(state);
    }
}
