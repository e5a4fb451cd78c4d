/*
 * Timer callback that checks a CertificateProperty after a certificate operation and finishes that
 * operation according to its state. Each firing refreshes the property, then switches on state 0,
 * 1 or 2. States 0 and 1 commit the CAPF property, and all three post the LSC value to the
 * status-messages property, cancel the timer and clear the state. States 0 and 1 may also reset or
 * suspend the system through SystemControl. Any other state leaves the timer uncancelled, and the
 * property is marked changed after every firing.
 */
package cip.sec;

import cip.logger.LogLevel;
import cip.setg.StatusProperty;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.SystemControl;

class CertificateTimerListener implements TimerListener {
    private final CertificateProperty certificateProperty;

    CertificateTimerListener(CertificateProperty certificateProperty) {
        this.certificateProperty = certificateProperty;
    }

    public void timerFired(SystemTimer timer) {
        CertificateProperty.refresh(this.certificateProperty);
        CapfProperty capf;
        switch (CertificateProperty.getState(this.certificateProperty)) {
            case 0:
                if (Logs.isLoggable(LogLevel.DEBUG)) {
                    Logs.logger.debug(getClass().getName(), "?", "--- CAPF_END_NO_ACTION ---");
                }
                // The lookup is cast without a check, so the "device.settings.capf" property must
                // exist as a CapfProperty.
                capf = (CapfProperty) SystemManager.getInstance().getProperty("device.settings.capf");
                capf.commit();
                ((StatusProperty) SystemManager.getInstance().getProperty("device.settings.status.messages")).addMessage("LSC: " + String.valueOf(this.certificateProperty.getLscValue()));
                if (Logs.isLoggable(LogLevel.INFO)) {
                    Logs.logger.info(getClass().getName(), "?", "LSC: " + String.valueOf(this.certificateProperty.getLscValue()));
                }
                timer.cancel();
                CertificateProperty.clearState(this.certificateProperty);
                // For pending action 4 or 3, the state is set back to 0 and SystemControl.reset()
                // is called. Any other pending action ends this case with no reset.
                if (CertificateProperty.getPendingAction(this.certificateProperty) == 4 || CertificateProperty.getPendingAction(this.certificateProperty) == 3) {
                    CertificateProperty.setState(this.certificateProperty, 0);
                    ((SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class)).reset();
                    break;
                }
                break;
            case 1:
                if (Logs.isLoggable(LogLevel.DEBUG)) {
                    Logs.logger.debug(getClass().getName(), "?", "--- CAPF_END_CERT_UPDATE ---");
                }
                capf = (CapfProperty) SystemManager.getInstance().getProperty("device.settings.capf");
                capf.commit();
                timer.cancel();
                CertificateProperty.clearState(this.certificateProperty);
                ((StatusProperty) SystemManager.getInstance().getProperty("device.settings.status.messages")).addMessage("LSC: " + String.valueOf(this.certificateProperty.getLscValue()));
                if (Logs.isLoggable(LogLevel.WARNING)) {
                    Logs.logger.warning(getClass().getName(), "?", "LSC: " + String.valueOf(this.certificateProperty.getLscValue()));
                }
                SystemControl control = (SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
                // Last CAPF reason 4, 3 or 1 forces a full reset. Otherwise suspend() is requested
                // only when securityMode2's mode differs from 1, and with mode 1 nothing further
                // happens.
                if (CertificateProperty.getLastCapfReason(this.certificateProperty) == 4 || CertificateProperty.getLastCapfReason(this.certificateProperty) == 3 || CertificateProperty.getLastCapfReason(this.certificateProperty) == 1) {
                    control.reset();
                } else if (((SecurityModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2")).getMode() != 1) {
                    if (SecurityLogging.isLoggable(LogLevel.WARN_LEVEL)) {
                        SecurityLogging.logger.logWarn(getClass().getName(), "?", "CertificateProperty.ITimerListener.timerFired(): SecurityModeProperty changed, calling ResetService.softResetRequest()");
                    }
                    control.suspend();
                }
                // Reached on either branch and when neither runs, so state 1 always ends with the
                // state set to 0.
                CertificateProperty.setState(this.certificateProperty, 0);
                break;
            // State 2 only posts the LSC value and stops the timer. The CAPF property is not
            // committed and nothing is reset or suspended.
            case 2:
                ((StatusProperty) SystemManager.getInstance().getProperty("device.settings.status.messages")).addMessage("LSC: " + String.valueOf(this.certificateProperty.getLscValue()));
                if (Logs.isLoggable(LogLevel.INFO)) {
                    Logs.logger.info(getClass().getName(), "?", "LSC: " + String.valueOf(this.certificateProperty.getLscValue()));
                }
                timer.cancel();
                CertificateProperty.clearState(this.certificateProperty);
                break;
        }
        // Runs for every state, including unmatched ones, so the property is flagged changed after
        // each firing whether or not the timer was cancelled.
        this.certificateProperty.setPropertyChanged();
    }

    public void timerCanceled(SystemTimer timer) {
    }
}
