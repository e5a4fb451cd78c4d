package cip.g3.menuapp;

import app.FeatureListener;
import app.SelectableItem;
import cip.app.Application;
import cip.app.Feature;
import cip.props.StringProperty;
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

    static final String[] PAGES = {"messages", "directories", "settings", "services", "information"};
    static final String[] KEYS = {"Key:Messages", "Key:Directories", "Key:Settings", "Key:Services", "Key:Info"};

    private volatile String opened;
    private volatile String helped;

    protected boolean onLoad() {
        for (int i = 0; i < PAGES.length; i++) {
            Resource page = SystemManager.getItem(PAGES[i]);
            if (page.getHolder() == null) page.reserve(this, 15).setFlag(true);
        }
        Thread walk = new Thread(() -> {
            try {
                while (!SystemManager.isReady()) Thread.sleep(100);
                // the test lets the walk start once the phone is done with its config file (keys and
                // the URLs set here would be lost to it)
                while (MenuProbe.class.getResource("/menuprobe.go") == null) Thread.sleep(100);
                // with a messages URL the Messages entry raises its application
                ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.messagesurl"))
                        .setValue("http://127.0.0.1:9/messages.xml");
                // and the help of the Information entry comes from this information URL
                com.sun.net.httpserver.HttpServer www = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
                byte[] help = "<CiscoIPPhoneText><Title>Help</Title><Text>help</Text></CiscoIPPhoneText>".getBytes("UTF-8");
                www.createContext("/", x -> { helped = x.getRequestURI().toString(); x.sendResponseHeaders(200, help.length); x.getResponseBody().write(help); x.close(); });
                www.start();
                ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.informationurl"))
                        .setValue("http://127.0.0.1:" + www.getAddress().getPort() + "/help.xml");
                UriRegistry.execute("Key:Applications");
                System.out.println("menuprobe menu " + awaitFocus(MenuApp.class.getName()));
                for (int i = 0; i < PAGES.length; i++) {
                    if (i > 0) {
                        UriRegistry.execute("Key:NavDwn");
                    }
                    opened = helped = null;
                    String got = null;
                    for (int t = 0; t < 150 && got == null; t++) {
                        // Select pressed while the menu still opens its page is not taken: again after 5 s
                        if (t % 50 == 0) UriRegistry.execute("Key:Soft1");
                        Thread.sleep(100);
                        if (opened != null) got = "probe " + opened;
                        else if (helped != null) got = "help " + helped;
                        else if (!focused().equals(MenuApp.class.getName()) && !focused().equals("")) got = focused();
                    }
                    System.out.println("menuprobe entry " + PAGES[i] + " " + got);
                    if (got != null && !got.startsWith("probe") && !got.startsWith("help")) {
                        UriRegistry.execute(KEYS[i]);
                        System.out.println("menuprobe back " + awaitFocus(MenuApp.class.getName()));
                    }
                }
                System.out.println("menuprobe done");
            } catch (InterruptedException | java.io.IOException e) {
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
