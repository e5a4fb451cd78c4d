package cip.setg;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.StatusListener;
import cip.system.ReservationStatus;
import cip.system.SystemManager;

/**
 * Removes the ring properties and clears the stored network and CTL values
 * once a status change reports completion.
 */
class RingPropertyCleaner implements StatusListener {
    /**
     * Acts only once a factory reset is pending. A failure to remove the ring properties is
     * logged, and the Network and CTL values are still cleared.
     */
    public void statusChanged(ReservationStatus request) {
        if (request.isReady()) {
            try {
                SystemManager.getPropertyManager().removeProperties("device.settings.rings.*");
            } catch (PropertyException e) {
                if (SettingsLogger.isLoggable(LogLevel.ERROR)) {
                    SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(),
                            "?", e.toString());
                }
            }

            SettingsManager.getInstance().setValue("Network", "");
            SettingsManager.getInstance().setValue("CTL", "");
        }

    }

    RingPropertyCleaner(Settings settings) {
    }
}
