/*
 * A module that, once loaded, starts a daemon thread polling the application manager every 100 ms
 * and prints a line when the focused application changes or turns active. ServicePhone tests find
 * these lines in the phone's output file.
 */
package app.help;

import cip.app.Application;
import cip.system.ModuleBase;
import cip.system.SystemManager;

/**
 * Test module: prints the focused application each time it changes ("helpprobe focus <class> from <class>"),
 * and when it turns active ("helpprobe active <class>").
 */
public class HelpProbe extends ModuleBase {

    protected boolean onLoad() {
        Thread watch = new Thread(() -> {
            // Both names start empty, so the first focused application prints "focus X from " with
            // nothing after "from".
            String last = "", active = "";
            while (true) {
                // Before the manager exists, the probe treats the phone as having no focused
                // application.
                Application app = SystemManager.getApplicationManager() == null ? null
                        : SystemManager.getApplicationManager().getFocusedApplication();
                String now = app == null ? "" : app.getClass().getName();
                if (!now.equals(last)) System.out.println("helpprobe focus " + now + " from " + last);
                if (app != null && app.isActive() && !active.equals(now)) System.out.println("helpprobe active " + now);
                // Cleared whenever the application is not active, so a later reactivation prints
                // again.
                active = app != null && app.isActive() ? now : "";
                last = now;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread, so this endless loop never keeps the process alive at shutdown.
        watch.setDaemon(true);
        watch.start();
        return super.onLoad();
    }
}
