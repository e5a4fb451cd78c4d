package cip.g3.menuapp;

import app.FeatureListener;
import app.SelectableItem;
import cip.app.Feature;
import cip.go4.input.SettingsPage;
import cip.push.UriRegistry;
import cip.system.ModuleBase;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;
import cip.system.SystemManager;

/**
 * Test module listed after the Applications menu: it holds the hard-button pages of the entries
 * whose applications are not listed, as those applications do (Go4Application), and prints the
 * page whose context is invoked. Once the phone runs it presses, through the URIs a push uses, the
 * Applications key, then Select on each entry with the navigation key down in between (and up
 * again to Settings), and prints the focused application after the menu opened and at the end.
 */
public class MenuProbe extends ModuleBase implements ReservationListener, FeatureListener {

    /** The entries' pages in menu order; the settings page is held by the Settings module itself. */
    static final String[] PAGES = {"messages", "directories", "settings", "services"};

    protected boolean onLoad() {
        for (int i = 0; i < PAGES.length; i++) if (i != 2) SystemManager.getItem(PAGES[i]).reserve(this, 15).setFlag(true);
        Thread walk = new Thread(() -> {
            try {
                while (!SystemManager.isReady()) Thread.sleep(100);
                press("Key:Applications", 2000);
                focused();
                for (int i = 0; i < PAGES.length; i++) {
                    if (i > 0) press("Key:NavDwn", 700);
                    if (i != 2) press("Key:Soft1", 700);
                }
                // back up to Settings: its entry raises the Settings application
                press("Key:NavUp", 700);
                press("Key:Soft1", 2000);
                focused();
            } catch (InterruptedException e) {
                // the phone stops
            }
        });
        walk.setDaemon(true);
        walk.start();
        return true;
    }

    private static void focused() {
        System.out.println("menuprobe focused " + SystemManager.getApplicationManager().getFocusedApplication().getClass().getName());
    }

    private static void press(String key, long settle) throws InterruptedException {
        UriRegistry.execute(key);
        Thread.sleep(settle);
    }

    /** The page is held: its hard button (and menu entry) now invokes this context. */
    public void onExpired(Reservation reservation, Resource resource) {
        SelectableItem context = new SelectableItem(resource.getName(), true, 0, null);
        context.setListener(this);
        ((SettingsPage) resource).dispatchItem(context);
    }

    public void featureChanged(Feature feature, int reason) {
        System.out.println("menuprobe opened " + feature.getLabel());
    }

    public void onReserved(Reservation reservation, Resource resource) {
    }

    public void onReleased(Reservation reservation, Resource resource) {
    }

    public void onStateChanged(Reservation reservation, Resource resource, boolean active) {
    }
}
