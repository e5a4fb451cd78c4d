package cip.l10n;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.ReservationStatus;
import cip.system.StatusListener;
import cip.system.SystemManager;

/**
 * Removes the device.localization properties once the status
 * becomes pending.
 */
class LocalizationStatusListener
        implements StatusListener
{

    /**
     * Process a status change for the localization package.
     *
     * @param     newStatus     the new status.
     */
    public void statusChanged(ReservationStatus newStatus)
    {
        // Only a pending status acts, and every other status change is ignored.
        if (newStatus.isPending())
        {
            try
            {
                SystemManager.getPropertyManager().removeProperties(
                        "device.localization.*");
            }
            catch (PropertyException x)
            {
                // A failed removal is only traced, and only at debug level. The listener carries
                // on with no retry.
                if (LocalizationLog.isLoggable(LogLevel.DEBUG_LEVEL))
                {
                    LocalizationLog.traceLogger.logTrace(getClass().getName(),
                            "?",
                            x.toString());
                }
            }
        }
    }


    LocalizationStatusListener(LocalizationManager manager)
    {
        // The manager argument is not used.
    }

} // LocalizationStatusListener
