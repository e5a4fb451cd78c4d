package cip.sec;

import cip.props.PropertyManagerServices;
import cip.setg.StatusProperty;
import cip.system.ModuleBase;
import cip.system.SystemManager;
import java.util.Arrays;

/**
 * A module that uses the security service as the config handler does, and prints the answers;
 * then installs a certificate over CAPF as the security page does, with the properties that the
 * config handler (device.settings.capf) and the settings application (lscinstalled) create.
 * Prints what the CTL answers once a configuration has put this machine's server in it, and
 * whether the CTL pages then take it as configured (its hash set).
 */
public class SecurityProbe extends ModuleBase {

    /** The property of that name (the settings module makes some of them), else the one given, added. */
    private static cip.props.Property existing(PropertyManagerServices pm, String name, cip.props.Property p) {
        try {
            if (pm.propertyExists(name)) return pm.getProperty(name);
            pm.addProperty(p, name, false);
            return p;
        } catch (cip.props.PropertyException e) {
            throw new IllegalStateException(e);
        }
    }

    protected boolean onLoad() {
        SecurityService s = (SecurityService) SystemManager.getService(SecurityService.class)
                .getInterface(SecurityService.class);
        s.eraseCTL();
        System.out.println("PROBE empty=" + s.lookupCTL("127.0.0.1", 1));
        s.addTftpToCtl("127.0.0.1", null, null, new byte[0], false);
        System.out.println("PROBE known=" + s.lookupCTL("127.0.0.1", 1)
                + " unknown=" + s.lookupCTL("10.9.9.9", 1) + " blank=" + s.lookupCTL("", 1));
        s.eraseCTL();
        System.out.println("PROBE erased=" + s.lookupCTL("10.9.9.9", 1));
        // Once a configuration puts this machine's server in the CTL (127.0.0.2, as SecurityJobTest
        // configures it), what the CTL answers.
        Thread config = new Thread(() -> {
            CtlInfoProperty ctl = (CtlInfoProperty) SystemManager.getPropertyManager().getProperty(CtlInfoProperty.CTLINFO_PROPERTY_NAME);
            for (ctl.reload(); !ctl.toString().contains("127.0.0.2"); ctl.reload()) {
                try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            }
            System.out.println("PROBE config ctl=" + s.lookupCTL("127.0.0.2", 1)
                    + " other=" + s.lookupCTL("10.9.9.9", 1) + " configured=" + ctl.isConfigured());
        });
        config.setDaemon(true);
        config.start();

        PropertyManagerServices pm = SystemManager.getPropertyManager();
        CapfProperty capf = (CapfProperty) existing(pm, CapfProperty.CAPF_PROPERTY_NAME, new CapfProperty());
        final CertificateProperty lsc = (CertificateProperty) existing(pm, "device.settings.security.lscinstalled",
                new CertificateProperty());
        lsc.setScheduler(getQueueManager());
        capf.setCapfInfo("127.0.0.1", 3804);
        capf.setStatus(CapfProperty.ACTION_ONE);
        System.out.println("PROBE lsc before=" + lsc.getCertType());
        lsc.startCapf("");
        System.out.println("PROBE capf polling=" + lsc.getCertType());
        final StatusProperty status = (StatusProperty) pm.getProperty(StatusProperty.PROPERTY_NAME);
        Thread watch = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                String[] messages = status.getValue();
                if (Arrays.toString(messages).contains("LSC:")) {
                    System.out.println("PROBE capf done lsc=" + lsc.getCertType() + " status=" + Arrays.toString(messages));
                    return;
                }
                try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            }
        });
        watch.setDaemon(true);
        watch.start();
        return super.onLoad();
    }
}
