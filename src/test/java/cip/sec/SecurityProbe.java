package cip.sec;

import cip.system.ModuleBase;
import cip.system.SystemManager;

/** A module that uses the security service as the config handler does, and prints the answers. */
public class SecurityProbe extends ModuleBase {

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
        return super.onLoad();
    }
}
