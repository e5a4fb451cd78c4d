package cip.g3.menuapp;

import app.FeatureListener;
import app.SelectableItem;
import cip.app.Application;
import cip.app.Feature;
import cip.go4.input.SettingsPage;
import cip.push.UriRegistry;
import cip.system.ModuleBase;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;
import cip.system.SystemManager;

/**
 * Test module listed after the Applications menu. It holds the hard-button page of each entry whose
 * application is not listed, as that application would (Go4Application). Once the phone runs it
 * opens the menu with the Applications key and selects each entry in turn (first softkey, the
 * navigation key down in between), printing who got the entry: the probe (its page) or the
 * application that took the focus, which it then puts away with its own hard-button URI so the
 * focus comes back to the menu.
 */
public class MenuProbe extends ModuleBase implements ReservationListener, FeatureListener {

    static final String[] PAGES = {"messages", "directories", "settings", "services"};
    static final String[] KEYS = {"Key:Messages", "Key:Directories", "Key:Settings", "Key:Services"};

    private volatile String opened;

    protected boolean onLoad() {
        for (int i = 0; i < PAGES.length; i++) {
            Resource page = SystemManager.getItem(PAGES[i]);
            if (page.getHolder() == null) page.reserve(this, 15).setFlag(true);
        }
        Thread walk = new Thread(() -> {
            try {
                while (!SystemManager.isReady()) Thread.sleep(100);
                Thread.sleep(1000);
                UriRegistry.execute("Key:Applications");
                System.out.println("menuprobe menu " + awaitFocus(MenuApp.class.getName()));
                for (int i = 0; i < PAGES.length; i++) {
                    if (i > 0) {
                        UriRegistry.execute("Key:NavDwn");
                        Thread.sleep(1000);
                    }
                    opened = null;
                    UriRegistry.execute("Key:Soft1");
                    String got = null;
                    for (int t = 0; t < 150 && got == null; t++) {
                        Thread.sleep(100);
                        if (opened != null) got = "probe " + opened;
                        else if (!focused().equals(MenuApp.class.getName()) && !focused().equals("")) got = focused();
                    }
                    System.out.println("menuprobe entry " + PAGES[i] + " " + got);
                    if (got != null && !got.startsWith("probe")) {
                        UriRegistry.execute(KEYS[i]);
                        System.out.println("menuprobe back " + awaitFocus(MenuApp.class.getName()));
                    }
                }
                System.out.println("menuprobe done");
            } catch (InterruptedException e) {
                // the phone stops
            }
        });
        walk.setDaemon(true);
        walk.start();
        return true;
    }

    private static String focused() {
        Application app = SystemManager.getApplicationManager().getFocusedApplication();
        return app == null ? "" : app.getClass().getName();
    }

    /** The focused application once it is the named one, or after 15 s. */
    private static String awaitFocus(String name) throws InterruptedException {
        for (int t = 0; t < 150 && !focused().equals(name); t++) Thread.sleep(100);
        return focused();
    }

    /** The page is held: its hard button (and menu entry) now invokes this context. */
    public void onExpired(Reservation reservation, Resource resource) {
        SelectableItem context = new SelectableItem(resource.getName(), true, 0, null);
        context.setListener(this);
        ((SettingsPage) resource).dispatchItem(context);
    }

    public void featureChanged(Feature feature, int reason) {
        opened = feature.getLabel();
    }

    public void onReserved(Reservation reservation, Resource resource) {
    }

    public void onReleased(Reservation reservation, Resource resource) {
    }

    public void onStateChanged(Reservation reservation, Resource resource, boolean active) {
    }
}
