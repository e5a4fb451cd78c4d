/*
 * Handles the end of a softkey file transfer for one FeatureKeyHandler. A successful transfer is
 * applied with the handler's softkey major and minor version. If applying returns 0, the active
 * set becomes 2 (the downloaded set) and that version is marked and applied. A failed apply or a
 * failed transfer sets the active set to 1, the default softkeys, and a failed transfer also posts
 * a status message and sets the current version to the string "null". Each normal return releases
 * the handler's softkey lock.
 */
package cip.sipcc;

import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.setg.StatusProperty;
import cip.system.SystemManager;
import cip.tftp.TftpResponseListener;

class SoftkeyDownloadListener
    implements TftpResponseListener
{

    SoftkeyDownloadListener(FeatureKeyHandler featurekeyhandler)
    {
        handler = featurekeyhandler;
    }

    /** TftpResponseListener: the softkey file transfer ended. */
    public void onTransferComplete(String s, String s1, int i)
    {
        onTftpComplete(s, s1, i);
    }

    /**
     * s is the source file, s1 the destination file and i the transfer error code, where 0 means
     * success; only the destination file is applied.
     */
    public void onTftpComplete(String s, String s1, int i)
    {
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo(getClass().getName(), " ", (new StringBuffer()).append("tftpRequest(): errCode=").append(i).append(" srcFile=").append(s).append(" destFile=").append(s1).toString());
        if(i == 0)
        {
            if(FeatureKeyHandler.applyDownloadedFile(handler, s1, FeatureKeyHandler.getSkMajor(handler), FeatureKeyHandler.getSkMinor(handler)) == 0)
            {
                FeatureKeyHandler.setActiveSetState(handler, 2);
                if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
                    SipCcLogger.logSink.logDebug(getClass().getName(), " ", "activeSet changed to Downloaded set");
                // The version is marked before it is applied, and both use the same major and
                // minor values as the apply call.
                FeatureKeyHandler.markSkVersion(handler, FeatureKeyHandler.getSkMajor(handler), FeatureKeyHandler.getSkMinor(handler));
                FeatureKeyHandler.applySkVersion(handler, FeatureKeyHandler.getSkMajor(handler), FeatureKeyHandler.getSkMinor(handler));
            } else
            {
                SipCcLogger.logSink.logError(getClass().getName(), " ", "Error in processing downloaded softkey file..continuing with default softkeys..");
                FeatureKeyHandler.setActiveSetState(handler, 1);
            }
        } else
        {
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).logStatus((new StringBuffer()).append(LocalizedStrings.getString(469)).append(" : ").append(s).toString());
            SipCcLogger.logSink.logError(getClass().getName(), " ", (new StringBuilder()).append("Error in downloading softkey file errorCode=").append(i).toString());
            // The literal string "null" is stored, not a null reference.
            handler.setCurrSkVer("null");
            FeatureKeyHandler.setActiveSetState(handler, 1);
        }
        // Runs after every branch, so the lock is released once whether the download succeeded or
        // failed.
        FeatureKeyHandler.getSkLock(handler).release();
    }

    private final FeatureKeyHandler handler;
}
