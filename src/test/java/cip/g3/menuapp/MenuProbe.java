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
 * page whose context is invoked. Once the phone runs it walks the menu (WALK) through the URIs a
 * push uses and prints the focused application at the marked steps.
 */
public class MenuProbe extends ModuleBase implements ReservationListener, FeatureListener {

    /** The pages of the entries whose applications are not listed: the probe holds them. */
    static final String[] PAGES = {"messages", "directories"};

    /**
     * The walk: the entries in menu order are selected (first softkey) down to Services; an
     * application an entry raises is closed again with its own hard-button URI, which hands the
     * focus back to the menu. A step "=name" waits (up to 15 s) for that application to have the
     * focus and prints the focused application.
     */
    static final String[] WALK = {"Key:Applications", "=" + MenuApp.class.getName(), "Key:Soft1", "Key:NavDwn",
        "Key:Soft1", "Key:NavDwn", "Key:Soft1", "=cip.setg.Settings", "Key:Settings", "=" + MenuApp.class.getName(),
        "Key:NavDwn", "Key:Soft1", "=cip.service.Services"};

    protected boolean onLoad() {
        for (int i = 0; i < PAGES.length; i++) SystemManager.getItem(PAGES[i]).reserve(this, 15).setFlag(true);
        Thread walk = new Thread(() -> {
            try {
                while (!SystemManager.isReady()) Thread.sleep(100);
                Thread.sleep(1000);
                for (int i = 0; i < WALK.length; i++) {
                    if (WALK[i].startsWith("=")) {
                        String name = focused();
                        for (int t = 0; t < 150 && !name.equals(WALK[i].substring(1)); t++, name = focused())
                            Thread.sleep(100);
                        System.out.println("menuprobe focused " + name);
                    } else {
                        UriRegistry.execute(WALK[i]);
                        Thread.sleep(1500);
                    }
                }
            } catch (InterruptedException e) {
                // the phone stops
            }
        });
        walk.setDaemon(true);
        walk.start();
        return true;
    }

    private static String focused() {
        cip.app.Application app = SystemManager.getApplicationManager().getFocusedApplication();
        return app == null ? "" : app.getClass().getName();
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
