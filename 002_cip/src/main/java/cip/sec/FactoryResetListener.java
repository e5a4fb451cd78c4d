/*
 * When a factory-reset reservation reports ready, clears the shared auth secret by setting it to
 * the empty string. An error is logged if that call returns a negative result.
 */
package cip.sec;

import cip.system.StatusListener;
import cip.system.ReservationStatus;

class FactoryResetListener implements StatusListener {
    private final Security security;

    FactoryResetListener(Security security) {
        this.security = security;
    }

    public void statusChanged(ReservationStatus req) {
        if (req.isReady() && this.security.setAuthSecret("") < 0) {
            Security.logError(this.security, "Factory Reset -- Delete of shared secret failed ");
        }
    }
}
