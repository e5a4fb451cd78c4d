/*
 * TFTP completion callback for a RingSettingItem, reaching that item only through its static
 * accessors. A completion is acted on only while a transfer is pending; it then clears the flag,
 * sets the proxy state and compares the remote name with the requested file name. A match means
 * the file-name lookup finished and, on success, continues through onFileNameRetrieved. Any other
 * name is treated as the ring tone itself, which on success is opened for preview and played
 * through a new MediaRingerRequest. Failures show a status message.
 */
package cip.setg;

import app.ApplicationStatus;
import cip.net.io.FilePaths;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;
import cip.tftp.TftpResponseListener;

import java.io.FileInputStream;
import java.io.IOException;

class RingToneDownloadListener implements TftpResponseListener {
	private final RingSettingItem RingSettingItem;
	
	RingToneDownloadListener(RingSettingItem RingSettingItem) {
		this.RingSettingItem = RingSettingItem;
	}
	
    /**
     * Called when a tftp transfer is complete; reports the result to the user.
     *
     * @param remote remote file name
     * @param local local file name
     * @param status transfer status, 0 on success
     */
    public void onTransferComplete(String remote, String local, int status) {
    
		
		// Completions that arrive with no transfer pending are ignored entirely, including
		// finishTransfer.
		if (RingSettingItem.isTransferPending(RingSettingItem)) {
	    
			RingSettingItem.setTransferPending(RingSettingItem, false);
		
			RingSettingItem.getApplicationProxy().setProxyState(1);
		
			if (remote.equals(RingSettingItem.getRequestedFileName(RingSettingItem))) {
			
				//Now trying to retrieve the filename
				if (status == 0) {
					RingSettingItem.onFileNameRetrieved(RingSettingItem);
				}
				else {
					ApplicationStatus featureStatus = RingSettingItem.createStatus(RingSettingItem, MessageCatalog.getString(373));
					
					RingSettingItem.showStatus(featureStatus);
				}
			}
			else {
				//another file was transferred
				if (status == 0) {
					ApplicationStatus featureStatus = RingSettingItem.createStatus(RingSettingItem, MessageCatalog.getString(368));
					
					RingSettingItem.showStatus(featureStatus);
					try {
						// An IOException while opening the preview is only logged at debug level;
						// the ringer request below is still created and started.
						RingSettingItem.setPreviewStream(RingSettingItem, new FileInputStream(FilePaths.resolve(local)));
					}
					catch (IOException e) {
						if (SettingsLogger.isLoggable(LogLevel.DEBUG)) {
							SettingsLogger.eventLoggerInterface.info(
								this.getClass().getName(), "?",
								"Encountered IO Exception: " + e.toString());
						}
					}
					RingSettingItem.setRingerRequest(RingSettingItem, new MediaRingerRequest(
						RingSettingItem.getRingerListener(RingSettingItem), 
						2, 2, 2, FilePaths.resolve(local), 0));
					RingSettingItem.getRingerRequest(RingSettingItem).start();
				}
				else {
					ApplicationStatus featureStatus = RingSettingItem.createStatus(RingSettingItem, MessageCatalog.getString(371));	
					RingSettingItem.showStatus(featureStatus);
				}
			}
		
			// Runs after both the file-name branch and the ring-tone branch, whatever the status.
			RingSettingItem.finishTransfer(RingSettingItem);
		}	
	}
}
