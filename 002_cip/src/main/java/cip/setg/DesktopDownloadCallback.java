/*
 * Handles the result of a TFTP file transfer made for a RingFile owner. On result code zero it
 * closes the owner's current stream, opens the downloaded local file as the new stream and shows a
 * status message. On any other code, or when the file cannot be opened, it shows a different
 * status and reverts the owner's ring list. It reaches the owner's application, stream and ring
 * list only through RingFile's static access methods.
 */
package cip.setg;

import java.io.FileInputStream;
import java.io.IOException;

import app.ApplicationStatus;
import app.io.PathResolver;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.tftp.TftpResponseListener;

class DesktopDownloadCallback implements TftpResponseListener
{

    /**
     * RingFile whose stream, application and ring list this callback updates; it is fixed at
     * construction.
     */
    private final RingFile owner;

    DesktopDownloadCallback(RingFile ringfile)
    {
        owner = ringfile;
    }

    /**
     * The second argument is the local file name and the third is the result code; only zero takes
     * the path that opens the file.
     */
    public void onTransferComplete(String s, String s1, int i)
    {
        if(i == 0)
        {
            // The status is built before the stream is swapped but shown only after the new stream
            // opens, so a failed open never shows it.
            ApplicationStatus featurestatus = RingFile.accessApplication(owner).getEnvironment().createStatus(MessageCatalog.getString(368));
            try
            {
                // Closes the previous stream first so it is not left open once the owner's
                // reference is replaced.
                owner.closeStream();
                RingFile.accessSetStream(owner, new FileInputStream(PathResolver.resolvePath(s1)));
                RingFile.accessApplication(owner).getEnvironment().showStatus(featurestatus);
            }
            catch(IOException ioexception)
            {
                if(SettingsLogger.isLoggable(LogLevel.INFO))
                    SettingsLogger.eventLoggerInterface.info(getClass().getName(), "?", "Encountered IO Exception: ".concat(String.valueOf(String.valueOf(ioexception.toString()))));
                RingFile.accessApplication(owner).getEnvironment().showStatus(RingFile.accessApplication(owner).getEnvironment().createStatus(MessageCatalog.getString(371)));
                // Reverting the ring list undoes the pending choice, because the downloaded file
                // is not usable.
                RingFile.accessRingList(owner).revert();
            }
        } else
        {
            // A non-zero result code gets the same status and revert as a failed open, with no
            // logging.
            ApplicationStatus featurestatus1 = RingFile.accessApplication(owner).getEnvironment().createStatus(MessageCatalog.getString(371));
            RingFile.accessApplication(owner).getEnvironment().showStatus(featurestatus1);
            RingFile.accessRingList(owner).revert();
        }
    }
}
