/*
 * Runs a service thread that waits for completion events from MediaTermination and dispatches each
 * one by its event number to the owning MediaManager's private interface, its video session or
 * command callback, or the shared media capabilities property. shouldRun arms the wait before the
 * loop starts, doRun blocks on waitForCompletedRing once per pass, and cleanup cancels a pending
 * wait when the thread stops. Events are dropped unless one arrives and the system state is 3. The
 * thread writes into the owner's capabilityTable, videoSession and videoCommandCallback through
 * MediaManager's static accessors, and clears the model's openChannelAck after using it, so it
 * shares that state with the component's own queue.
 */
package cip.mmgr;

import cip.text.ByteSwap;
import cip.callagent.CallHandle;
import cip.logger.LogLevel;
import cip.system.SystemManager;
import cip.system.MethodCanceledException;
import cip.system.ServiceThread;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

class MediaManager$RingerDoneNotificationThread extends ServiceThread {
	/**
	 * Manager whose private interface, video fields and capability table every handled event acts
	 * on.
	 */
	private final MediaManager owner;
	MediaManager$RingerDoneNotificationThread(MediaManager app) {
		super(app, "Media Manager");
		owner = app;
	}
	/**
	 * Debug-level trace helper; the message string is still built by the caller even when debug
	 * tracing is off.
	 */
	protected void logMessage(String message) {
		if (TraceDefaults.checkLevel(LogLevel.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", message);
		}
	}

	/**
	 * Runs when the service thread stops and releases a thread blocked in waitForCompletedRing so
	 * the loop can see isRunning turn false.
	 */
	protected void cleanup() {
		MediaTermination.cancelWaitForCompletedRing();			
	}

	/**
	 * Arms the completion wait before doRun first calls waitForCompletedRing, and always lets the
	 * thread run.
	 */
	public boolean shouldRun() {
		MediaTermination.initWaitForCompletedRing();
		return true;
	}

	protected void doRun() {
		while(isRunning()) {
			// Blocks until MediaTermination reports an event; a null result comes back when no
			// event is delivered, for example after cleanup cancels the wait.
			RingerDone rdone = MediaTermination.waitForCompletedRing();

			// events are only handled while the system is in state 3
			if (rdone == null || SystemManager.getSystemState() != 3) {
				// A dropped event is only traced at INFO, with its uData when present, then the
				// loop waits for the next one.
				if (TraceDefaults.checkLevel(LogLevel.INFO)) {
					String rdoneMessage;
					if (rdone == null) {
						rdoneMessage = "rdone == NULL";
					}
					else {
						rdoneMessage = "rdone.uData="+String.valueOf(rdone.uData);
					}
					TraceDefaults.traceInterface.info(getClass().getName(), "?",
						 "Not processing RingerDoneEvent. "+
						 rdoneMessage+
						 ", SystemState="+SystemManager.getSystemState());
				}
				continue;
			}

			logMessage("Processing RingerDone event=0x"+
				(Integer.toHexString(rdone.eventNumber)));

			// Event numbers are matched exactly; the default label sits before case 20, which does
			// not change matching, so only unlisted numbers reach it.
			switch(rdone.eventNumber) {
				case 1:
					try {
					    // Event 1 passes the ringer number and the event's uData to onRingerDone;
					    // failures from the call are only traced at debug level.
					    MediaManager.getPrivateInterface(owner).onRingerDone(
					    	rdone.ringerNumber, rdone.uData);
					} catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Media Manager Exception!" + e.toString());
					} catch(MethodCanceledException mce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Media Manager Exception!" + mce.toString());
					}
					break;

				case 4:
					try {
						// Event 4 reports a started DSP through the private interface.
						MediaManager.getPrivateInterface(owner).onDspStarted();
					} catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Media Manager Exception!" + e.toString());
					} catch(MethodCanceledException mce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Media Manager Exception!" + mce.toString());
					}
					break;
				case 3:
					try {
						// Event 3 marks a streaming failure first; the INFO trace is written only
						// if that call did not throw.
						MediaManager.getPrivateInterface(owner).markStreamingFailure();
						if (TraceDefaults.checkLevel(LogLevel.INFO))
							TraceDefaults.traceInterface.info(getClass().getName(), "?", "ICMP UNREACHABLE!!!");
					} catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Media Manager Exception!" + e.toString());
					} catch(MethodCanceledException mce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Media Manager Exception!" + mce.toString());
					}

					break;

				case 14:
					if (TraceDefaults.checkLevel(LogLevel.INFO))
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "VIEO CVL_LINK_UP received");
					// The session is reread from the model's vieoListener on every event, so a
					// listener set or cleared since the last event is picked up; with none, the
					// event does nothing more.
					MediaManager.setVideoSession(owner, MediaManager.getMediaManagerModel().vieoListener);

					if (MediaManager.getVideoSession(owner) != null) {
						MediaManager.getVideoSession(owner).start();
						MediaManager.getMediaManagerModel().restoreAudioState();
					}

					break;

				case 15:
					if (TraceDefaults.checkLevel(LogLevel.INFO))
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "VIEO CVL_LINK_DOWN received");
					// On event 15 the session is stopped and the video command callback cleared,
					// so later command messages must fetch it from the model again.
					MediaManager.setVideoSession(owner, MediaManager.getMediaManagerModel().vieoListener);
					if (MediaManager.getVideoSession(owner) != null) {
						MediaManager.getVideoSession(owner).stop();
						MediaManager.setVideoCommandCallback(owner, null);
					}

					break;

				case 18:
					// A length of -1 means no message bytes came with the event, so nothing is
					// parsed.
					if (rdone.byteStreamLength == -1) {
						if (TraceDefaults.checkLevel(LogLevel.ERROR))
							TraceDefaults.traceInterface.error(getClass().getName(), "?", "Could not retrieve CAST msg bytes");
						break;
					}

					ByteArrayInputStream bis = new ByteArrayInputStream(rdone.byteStream);
					DataInputStream dis = new DataInputStream(bis);
					try {
						// Every field in the message stream is read as a 4-byte int and passed
						// through ByteSwap.reverseBytes, except the handle after the length in
						// message 6; a stream shorter than the fields expected throws and lands in
						// the catch below.
						int msgID = ByteSwap.reverseBytes(dis.readInt());
						logMessage("MM: INCOMING_CAST_MSG_STREAM  msgId=0x"+Integer.toHexString(msgID));
						if (msgID == 6) {
							logMessage("MM: MULTI_MEDIA_EGRESS_ACK rcvd");

							// Message 6 carries length, handle, egress handle, net handle and one
							// more int that is read only to move past it.
							int msgLength = ByteSwap.reverseBytes(dis.readInt());
							int mmcHandle = dis.readInt();
							Integer egressHandle = new Integer(ByteSwap.reverseBytes(dis.readInt()));
							
							int netHandle = ByteSwap.reverseBytes(dis.readInt());
							ByteSwap.reverseBytes(dis.readInt());
							
							if (MediaManager.getMediaManagerModel().openChannelAck != null) {
								// The egress handle is narrowed to short, so only its low 16 bits
								// reach onAck.
								MediaManager.getMediaManagerModel().openChannelAck.onAck(msgLength, mmcHandle, egressHandle.shortValue(), netHandle);

								// The acknowledgement listener is used once: clearing it means a
								// repeated message 6 finds null and is ignored.
								MediaManager.getMediaManagerModel().openChannelAck = null;
							}
						}
						else if (msgID == 10) {
							logMessage("MM: VIEO MISC_COMMAND rcvd");
							// The callback is refreshed from the model before use; if none is set,
							// the break leaves the whole switch and the message's remaining bytes
							// are not read.
							MediaManager.setVideoCommandCallback(owner, MediaManager.getMediaManagerModel().videoCommand);
							if (MediaManager.getVideoCommandCallback(owner) == null) {
								logMessage("  ..leaving, videoCallBack == null");
								break;
							}

							int[] flags = new int[10];
							int connHandle = ByteSwap.reverseBytes(dis.readInt());
							int callHandle = ByteSwap.reverseBytes(dis.readInt());
							int compressionCapabilityIndex = ByteSwap.reverseBytes(dis.readInt());
							int videoCommandOpCode = ByteSwap.reverseBytes(dis.readInt());

							// Nine flag words are read from the stream into slots 0 to 8; the
							// tenth slot is not read from the stream.
							for (int i=0; i<flags.length-1; i++) {
								flags[i] = ByteSwap.reverseBytes(dis.readInt());
							}
							flags[flags.length-1] = 0; //skip sendVideoBit2Baseline

							MediaManager.getVideoCommandCallback(owner).sendCommand(connHandle, callHandle, new CallHandle(compressionCapabilityIndex), videoCommandOpCode, flags);
						}
						else if (msgID == 3) {
							logMessage("MM: CAPABILITYIES_CHANGED rcvd");
							
							// Message 3 overwrites all 387 entries of the owner's table, the same
							// count it is allocated with.
							for (int i=0; i<387; i++) {
								owner.capabilityTable[i] = ByteSwap.reverseBytes(dis.readInt());
							}
							
							MediaCapabilitiesProperty mcProp = (MediaCapabilitiesProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
							MediaCapabilities$CapabilityList mediaCapabilitiesList =
								MediaManager.getPrivateInterface(owner).getMediaCapabilities();
							
							mcProp.setCapabilities(mediaCapabilitiesList);
							// The table itself is handed to the property as frame rates, so later
							// writes to capabilityTable are writes to what was passed here.
							mcProp.setFrameRates(owner.capabilityTable);
							mcProp.setPropertyChanged();
						}
						else if (msgID == 19) {
							// Message 19 starts with a fixed 24-byte call string, turned into text
							// with the platform default charset, followed by one int that is
							// skipped.
							byte[] rcvCallString = new byte[24];

							dis.read(rcvCallString, 0, 24);
							String callString = new String(rcvCallString);

							ByteSwap.reverseBytes(dis.readInt());

							logMessage("MM: VIEO MAKE_CALL call string="+callString);

							MediaManager.setVideoSession(owner, MediaManager.getMediaManagerModel().vieoListener);
							if (MediaManager.getVideoSession(owner) != null && callString != null) {
								MediaManager.getVideoSession(owner).selectLine(1, callString);
							}
						}
				 		else if (msgID == 20) {
							int replyHandle = ByteSwap.reverseBytes(dis.readInt());

							logMessage("MM: VIEO HANG_UP_CALL call handle="+replyHandle);

							MediaManager.setVideoSession(owner, MediaManager.getMediaManagerModel().vieoListener);
							if (MediaManager.getVideoSession(owner) != null) {
								// Message 20 forwards its handle to callAdded on the current
								// session.
								MediaManager.getVideoSession(owner).callAdded(new CallHandle(replyHandle));
							}
						}
				 		else if (msgID == 21) {
							int replyHandle = ByteSwap.reverseBytes(dis.readInt());

							logMessage("MM: VIEO ANSWER_CALL call handle="+replyHandle);

							MediaManager.setVideoSession(owner, MediaManager.getMediaManagerModel().vieoListener);
							if (MediaManager.getVideoSession(owner) != null) {
								// Message 21 forwards its handle to callRemoved on the current
								// session.
								MediaManager.getVideoSession(owner).callRemoved(new CallHandle(replyHandle));
							}
						}
				 		else if (msgID == 11) {
 							logMessage("MM: VIEO_FLOW_CONTROL rcvd");
							
 							// Message 11 has the same four leading fields as message 10 but no
 							// flags, and uses the four-argument sendCommand.
 							int connHandle = ByteSwap.reverseBytes(dis.readInt());
							int callHandle = ByteSwap.reverseBytes(dis.readInt());
							int compressionCapabilityIndex = ByteSwap.reverseBytes(dis.readInt());

							int videoCommandOpCode = ByteSwap.reverseBytes(dis.readInt());

 							MediaManager.setVideoCommandCallback(owner, MediaManager.getMediaManagerModel().videoCommand);
							if (MediaManager.getVideoCommandCallback(owner) != null) {
								MediaManager.getVideoCommandCallback(owner).sendCommand(connHandle, callHandle, new CallHandle(compressionCapabilityIndex), videoCommandOpCode);
							}
						}
						else {
							if (TraceDefaults.checkLevel(LogLevel.ERROR))
								TraceDefaults.traceInterface.error(getClass().getName(), "?", "Unknown CAST msg rcvd, msgID=0x"+Integer.toHexString(msgID));
						}
					} catch(Exception e) {
						// Any exception while parsing or handling the stream is caught here so the
						// thread keeps running; the trace names the event number, not the message
						// ID.
						if (TraceDefaults.checkLevel(LogLevel.ERROR)) {
							TraceDefaults.traceInterface.error(getClass().getName(), "?", "Unknown RingerDone event rcvd =0x"+Integer.toHexString(rdone.eventNumber));
							TraceDefaults.traceInterface.logException(e);
						}
					}

					break;

		case 19:
			logMessage("MM: EMPTY_CAPABILITIES");
			
			// Event 19 zeroes the whole table, which marks the capabilities as not received, and
			// then republishes the property with that empty table.
			for (int i=0; i<387; i++) {
				owner.capabilityTable[i] = 0;
			}
			
			try {
				MediaCapabilitiesProperty mcProp = (MediaCapabilitiesProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
				MediaCapabilities$CapabilityList mediaCapabilitiesList =
					MediaManager.getPrivateInterface(owner).getMediaCapabilities();

				mcProp.setCapabilities(mediaCapabilitiesList);
				mcProp.setFrameRates(owner.capabilityTable);
				mcProp.setPropertyChanged();
			}
			catch (MethodCanceledException mce) {
				if (TraceDefaults.checkLevel(LogLevel.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Media Manager Exception!" + mce.toString());
			}				
			catch (MediaManagerException e) {
				// This failure goes to standard output rather than the trace interface.
				System.out.println("Media Manager Exception!" + e.toString());
			}
			break;
					default:
						if (TraceDefaults.checkLevel(LogLevel.ERROR))
							TraceDefaults.traceInterface.error(getClass().getName(), "?", "Unknown RingerDone event rcvd =0x"+Integer.toHexString(rdone.eventNumber));
						break;
				
				case 20:
					// Event 20 republishes the capability list without touching frame rates,
					// leaving the last table in the property as it was.
					MediaCapabilitiesProperty mcProp = (MediaCapabilitiesProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
					try {
						MediaCapabilities$CapabilityList mediaCapabilitiesList =
							MediaManager.getPrivateInterface(owner).getMediaCapabilities();
						mcProp.setCapabilities(mediaCapabilitiesList);
						
		 				if (TraceDefaults.checkLevel(LogLevel.INFO))
		 					TraceDefaults.traceInterface.info(getClass().getName(), "?", mediaCapabilitiesList.toString());
		 				
		 				mcProp.setPropertyChanged();
					}
					catch (MethodCanceledException mce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ERROR-MeethodCanceledException!" + mce.toString());
					}
					catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.ERROR))
							TraceDefaults.traceInterface.error(getClass().getName(), "?", "ERROR--Media Manager Exception!" + e.toString());
					}		
					break;
			}
		}//while
	}//execute()
}
