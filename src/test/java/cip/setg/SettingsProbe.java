package cip.setg;

import app.ApplicationMessageListener;
import cip.app.Application;
import cip.app.Feature;
import cip.comp.ComponentApplication;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.system.ModuleBase;
import cip.system.SystemManager;

/**
 * A module loaded after the settings application: prints each change of the lock and debug
 * properties the settings application keeps, and turns personalization off as a configuration
 * without it does (device.settings.config.personalization = 0). It posts a status message and prints
 * the status messages when they change, and the background (its image and the file it is shown from). While the settings application has the focus it prints the
 * page it shows, as the application reports it (title and rows, each row's help id), and its
 * softkeys, keypad and focused row when they change. It prints the ring chosen for each line, and the phone's
 * registration with a call manager. It puts a server in the CTL and names a CAPF server, and prints the CTL entries when they are read again.
 */
public class SettingsProbe extends ModuleBase implements IPropertyListener, ApplicationMessageListener {

    private String lastPage = "";
    private String lastKeys = "";

    protected boolean onLoad() {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        pm.addListener(this, "device.settings.lock");
        pm.addListener(this, "device.settings.debug");
        // A status message as the phone posts them, for the status page.
        StatusProperty status = (StatusProperty) pm.getProperty(StatusProperty.PROPERTY_NAME);
        status.setMessage("PROBE MESSAGE");
        status.addListener(this);
        pm.addListener(this, "device.settings.rings.info");
        pm.addListener(this, "device.settings.rings.lines");
        // with a call manager: when the phone is registered (its lines known)
        pm.addListener(this, "device.settings.fullyregistered*");
        pm.addListener(this, "device.settings.desktop");
        // A server in the CTL, as a configuration naming a load server puts it there; the CTL is printed when read again.
        ((cip.sec.SecurityService) SystemManager.getService(cip.sec.SecurityService.class)
                .getInterface(cip.sec.SecurityService.class)).addTftpToCtl("127.0.0.2", null, null, new byte[0], false);
        pm.addListener(this, "device.settings.security.ctlinfo");
        // A CAPF server, as a configuration names one.
        cip.sec.CapfProperty capf = (cip.sec.CapfProperty) pm.getProperty(cip.sec.CapfProperty.CAPF_PROPERTY_NAME);
        capf.setCapfInfo("127.0.0.1", 3804);
        capf.setStatus(cip.sec.CapfProperty.ACTION_ONE);
        if (pm.propertyExists("device.settings.config.personalization")) {
            ((IntegerProperty) pm.getProperty("device.settings.config.personalization")).setValue(0);
        } else {
            pm.addProperty(new PersonalizationProperty(0), "device.settings.config.personalization");
        }
        System.out.println("PROBE lock=" + ((BooleanProperty) pm.getProperty("device.settings.lock")).getValue());
        Thread pages = new Thread(() -> {
            while (true) {
                Application app = SystemManager.getApplicationManager().getFocusedApplication();
                if (app instanceof Settings) {
                    ((ComponentApplication) app).routeEvent(this);
                    printKeys(app);
                } else if (!lastPage.isEmpty()) {
                    System.out.println("PROBE page left");
                    lastPage = "";
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        pages.setDaemon(true);
        pages.start();
        return super.onLoad();
    }

    /** The softkeys' help ids, the keypad's (key 0) and the focused row of the focused settings application, when they change. */
    private void printKeys(Application app) {
        StringBuilder keys = new StringBuilder("PROBE keys=");
        for (Feature f : app.getDynamicFeatures()) {
            keys.append(f == null ? "" : String.valueOf(f.getHelpIndex())).append('|');
        }
        Feature key0 = app.getKeypadFeature(cip.app.KeyEvent.KEY_0);
        keys.append(" key0=").append(key0 == null ? -1 : key0.getHelpIndex());
        // and the focused row of the page shown (its label and help id, as the page's rows)
        Feature row = null;
        try {
            row = ((cip.comp.Control) ((ComponentApplication) app).getControl()).getActiveModel().getFeature();
        } catch (NullPointerException e) {
            // no page or no row has the focus just now
        }
        keys.append(" focus=").append(row == null ? "" : row.getLabel() + "#" + row.getHelpIndex());
        if (!keys.toString().equals(lastKeys)) {
            lastKeys = keys.toString();
            System.out.println(lastKeys);
        }
    }

    public void propertyChanged(Property p) {
        if (p instanceof RingListProperty) {
            System.out.println("PROBE ring=" + ((RingListProperty) p).getRing(0).getLabel());
            return;
        }
        if (p instanceof LineRingProperty) {
            int[] lines = ((LineRingProperty) p).getValues();
            RingListProperty rings = (RingListProperty) SystemManager.getPropertyManager().getProperty("device.settings.rings.info");
            for (int i = 1; i < lines.length; i++) {
                if (lines[i] != 0) {
                    System.out.println("PROBE line " + i + " ring=" + rings.getRing(lines[i]).getLabel());
                }
            }
            return;
        }
        if (p instanceof DesktopProperty) {
            Object image = ((DesktopProperty) p).getImage();
            System.out.println("PROBE desktop=" + p + " image=" + (image == null ? null : ((cip.display.NativeImage) image).getFileName()));
            return;
        }
        if (p instanceof cip.sec.CtlInfoProperty) {
            System.out.println("PROBE ctl entries=" + ((cip.sec.CtlInfoProperty) p).getCount());
            return;
        }
        if (p instanceof StatusProperty) {
            System.out.println("PROBE status=" + java.util.Arrays.asList(((StatusProperty) p).getValue()));
            return;
        }
        System.out.println("PROBE " + p.getName().substring("device.settings.".length()) + "=" + ((BooleanProperty) p).getValue());
    }

    public void propertyAdded(Property p) {
    }

    public void propertyRemoved(Property p) {
    }

    public void messageReceived(String title, int id, int rows, int entries, Feature[] features) {
        StringBuilder page = new StringBuilder("PROBE page=").append(title).append(" rows=");
        for (int i = 0; features != null && i < features.length; i++) {
            page.append(features[i] == null ? "" : features[i].getLabel() + "#" + features[i].getHelpIndex()).append('|');
        }
        if (!page.toString().equals(lastPage)) {
            lastPage = page.toString();
            System.out.println(lastPage);
        }
    }
}
