package cip.sec;

import cip.system.FetchHandler;
import cip.system.FetchRequest;

class FactoryResetListener implements FetchHandler {
    private final Security security;

    FactoryResetListener(Security security) {
        this.security = security;
    }

    public void statusChanged(FetchRequest req) {
        // The shared secret is cleared by setting it to an empty string. Only a negative return is
        // treated as failure.
        if (req.isFactoryReset() && this.security.setAuthSecret("") < 0) {
            Security.logError(this.security, "Factory Reset -- Delete of shared secret failed ");
        }
    }
}
