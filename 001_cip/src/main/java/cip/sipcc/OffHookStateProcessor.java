/*
 * Takes an observed call off hook. It copies the Dialer's dial string and delay onto the call
 * handle and sets the state to OFFHOOK. Unless the call direction is UNKNOWN, it then selects an
 * offhook keyset by call attribute, sets a localized status line, and reports DIALING to the
 * Dialer. Thread.yield calls between these steps let other threads run between the updates.
 */
package cip.sipcc;

import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.callagent.CallDirection;
import cip.callagent.CallHandle;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;

class OffHookStateProcessor implements StateProcessor {
	private OffHookStateProcessor() {
	}

	public int process(Object od) {
		// Seven slots, of which only slot 0 is ever set below, to 5 or 9.
		int[] constructFeatureList = new int[] { 0, 0, 0, 0, 0, 0,
				0 };

		ObservedCall c = ((ObservedCall) od);
		CallHandle theCallhandle = c.getHandle();
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug("StateHandler", " ", "lineId="
					+ c.getLineId() + "callId=" + c.getCallId());

		// hand the dialer's current dial string and delay to the call handle
		theCallhandle.setDialInfo(Dialer.getInstance().getDialString(), Dialer
				.getInstance().getDialDelay());

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug("StateHandler", " ",
					"OffHookHandler--(theCallhandle:" + theCallhandle
							+ ",theCallhandleValue:"
							+ theCallhandle.getCallId() + ",externalAppId:"
							+ theCallhandle.getExternalAppId()
							+ ",useExternalAppUI:"
							+ theCallhandle.usesExternalAppUi() + ")\n");

		CallState offhookState = CallState.OFFHOOK;
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug("StateHandler", " ",
					"OffHookHandler w yield:change callstate() to state="
							+ offhookState);
		StateHandler.getCallStateSetter().updateCall(theCallhandle,
				offhookState, c.isPrivate(), CallPriority.ROUTINE);

		// An UNKNOWN direction stops right after the state update, with no keyset, status text or
		// Dialer notification.
		if (c.getCallType().equals(CallDirection.UNKNOWN))
			return 0;

		Thread.yield();

		int callAttr = c.getCallAttr();
		if (callAttr == 0) {
			int offhookkeysetid = -1;
			// lines other than line 1 get their own offhook keyset
			if( c.getLineId() != 1 ) {	
				constructFeatureList[0] = 5;
				offhookkeysetid = StateHandler.getFeatureKeyHandler()
					.buildFeatureKeysetState(2,
							"OFFHOOK",
							constructFeatureList, 1);
			}
			StateHandler.getFeatureKeyHandler().selectFeatureKeySet(
					theCallhandle, "OFFHOOK",
					offhookkeysetid);
		} else if (callAttr == 4) {
			// Attribute 4 builds its keyset on every line, with first argument 1 and feature 9,
			// and selects the returned id. Every other attribute gets OFFHOOKCONSULT with -1.
			int offhookkeysetid = -1;
			constructFeatureList[0] = 9;
			offhookkeysetid = StateHandler.getFeatureKeyHandler()
					.buildFeatureKeysetState(
							1,
							"OFFHOOK",
							constructFeatureList, 1);
			StateHandler.getFeatureKeyHandler().selectFeatureKeySet(
					theCallhandle, "OFFHOOK",
					offhookkeysetid);
		} else {
			StateHandler.getFeatureKeyHandler().selectFeatureKeySet(
					theCallhandle, "OFFHOOKCONSULT", -1);
		}
		
		Thread.yield();

		// The status text is localized string 132.
		StateHandler.getCallStateSetter().updateCallStatus(theCallhandle,
				LocalizedStrings.getString(132));

		Thread.yield();

		// The Dialer is told last, after keyset and status are in place: a number dialled on hook
		// is dialled on this call (the stack moves a call to dialing only on its first digit).
		Dialer.getInstance().onCallState(CallState.DIALING, theCallhandle);
		return 0;
	}

	/**
	 * Outside code can construct this class only by passing a marker.
	 */
	OffHookStateProcessor(StateAccessMarker marker) {
		this();
	}
}
