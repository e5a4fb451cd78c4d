/*
 * Handles the end of TFTP transfers for the SIP call-control component. A transfer of
 * XMLDefault.cnf.xml made while the adapter's default-config flag is unset sends the system into
 * restart on status 0 or 2, or into upgrade on any other status. Any other transfer with status 0
 * is given to native call control as the dial plan, copied to sip-dialplan.xml, and its version is
 * recorded on the adapter. A failed transfer posts a status message and reloads the saved
 * sip-dialplan.xml instead.
 */
package cip.sipcc;

import app.io.FileUtil;
import app.io.PathResolver;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.setg.StatusProperty;
import cip.system.SystemManager;
import cip.tftp.TftpResponseListener;

import java.io.FileNotFoundException;

class DialPlanTftpHandler implements TftpResponseListener {
	/**
	 * The adapter whose default-config flag, dial-plan state and current dial-plan version this
	 * handler reads and updates.
	 */
	private final SipCcAdapter adapter;

	DialPlanTftpHandler(SipCcAdapter adapter) {
		this.adapter = adapter;
	}

	/** TftpResponseListener: a transfer ended (status 0 done, 2 file not found). */
	public void onTransferComplete(String srcfile, String destFile, int errCode) {
		onTftpResponse(srcfile, destFile, errCode);
	}

	/**
	 * Also reached through onTransferComplete, which passes its arguments through unchanged.
	 */
	public void onTftpResponse(String srcfile, String destFile, int errCode) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug(this.getClass().getName(), " ",
					"dpTftpRespHandler: errCode=" + errCode + " srcFile="
							+ srcfile + " destFile=" + destFile);

		// This branch always returns, so the dial-plan steps never run for it. Once the flag is
		// true, a later XMLDefault.cnf.xml transfer falls through to the dial-plan steps.
		if (!SipCcAdapter.isDefaultConfigDownloaded(adapter)
				&& srcfile.equals("XMLDefault.cnf.xml")) {
			if (errCode == 0
					|| errCode == 2) {

				SipCcAdapter.setDefaultConfigDownloaded(adapter, true);

				SystemManager.enterRestartState();
			} else {

				SystemManager.enterUpgradeState();
			}
			return;
		}

		if (errCode == 0)
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.logDebug(this.getClass().getName(), " ",
						"Actual File Path="
								+ PathResolver.resolvePath(destFile));

			// A null version from ccSetDP counts as a parse error, and the adapter then gets the
			// string "null" as its version.
			String dp_ver = NativeCC.ccSetDP(PathResolver
					.resolvePath(destFile));
			if (dp_ver != null) {
				if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
					SipCcLogger.logSink.logDebug(this.getClass().getName(),
							" ", "dp ver got=" + dp_ver + " dp_len="
									+ dp_ver.length());
				}

				// A failed copy is only logged, and dial-plan state 1 and the new version are
				// still recorded below.
				try {
					FileUtil.copyFile(destFile, "sip-dialplan.xml");
				} catch (FileNotFoundException e) {
					SipCcLogger.logSink.logError(this.getClass().getName(),
							" ", "storing dp to flash: could not copy "
									+ PathResolver.resolvePath(destFile)
									+ " To "
									+ PathResolver
											.resolvePath("sip-dialplan.xml"));
					e.printStackTrace();
				}

				SipCcAdapter.setDialplanState(adapter, 1);
				adapter.setCurrDpVer(dp_ver);
			} else {
				SipCcLogger.logSink.logError(this.getClass().getName(), " ",
						"dpTftpRspHandler:error in parsing Dialplan");
				adapter.setCurrDpVer("null");
			}
		} else {
			// Reached for every non-zero status, including 2. The message is a localized string
			// followed by the source file name.
			StatusProperty statusMsgProp = (StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
			statusMsgProp.logStatus(LocalizedStrings.getString(469) + " : " + srcfile);

			SipCcLogger.logSink
					.logError(this.getClass().getName(), " ",
							"dpTftpRspHandler: TFTP err, failed to download dialplan: will revert to DP from flash");
			adapter.setCurrDpVer("null");
			// Reloads the copy saved by an earlier successful download, and ignores its returned
			// version, so the recorded version stays "null".
			NativeCC.ccSetDP(PathResolver
					.resolvePath("sip-dialplan.xml"));
		}
	}
}
