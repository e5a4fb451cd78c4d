/*
 * Tears down a ring preview when its media ringer request completes. It closes the item's stream
 * if there is one, stops ringing if the item is still ringing, and then clears the item's request.
 */
package cip.setg;

import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;

import java.io.IOException;

class RingerRequestCloser implements IMediaRingerRequestListener   {
    public void requestCompleted(MediaRingerRequest request) {
        if (RingSettingItem.getStream(this.ringSettingItem) != null) {
            try {
                // A failed close is only logged at WARNING; the stop and the clear below still
                // run.
                RingSettingItem.getStream(this.ringSettingItem).close();
            } catch (IOException e) {
                if (SettingsLogger.isLoggable(LogLevel.WARNING)) {
                    SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?", "Encountered IO Exception: " + e.toString());
                }
            }
        }

        if (RingSettingItem.isRinging(this.ringSettingItem)) {
            // A missing softkey in slot 1 is only logged, and stopRinging still runs.
            if ((RingSettingItem.getSoftkeys(this.ringSettingItem))[1] == null && SettingsLogger.isLoggable(LogLevel.WARNING)) {
                SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?", "softkey null");
            }

            RingSettingItem.stopRinging(this.ringSettingItem);
        }

        // The request is cleared last and in every case, even with no stream and no ringing.
        RingSettingItem.setRequest(this.ringSettingItem, (MediaRingerRequest)null);
    }

    RingerRequestCloser(RingSettingItem ringSettingItem) {
        this.ringSettingItem = ringSettingItem;
    }

    private final RingSettingItem ringSettingItem;

    /** The listener's name for the same call (cip.mmgr.IMediaRingerRequestListener). */
    public void ringerCompleted(MediaRingerRequest request) {
        requestCompleted(request);
    }
}
