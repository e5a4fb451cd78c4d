/*
 * Moves an observed call into the WHISPER state. It clears the dialing flag, updates the state
 * with routine priority, and always selects the CONNECTEDNOFEAT keyset with -1 whatever the call
 * attribute. The method returns 0.
 */
package cip.sipcc;

import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.logger.LogLevel;

class WhisperStateProcessor implements StateProcessor {
	private WhisperStateProcessor() {
	}

	public int process(Object od) {
		ObservedCall c = ((ObservedCall) od);
		c.setDialing(false);
		CallHandle theCallhandle = c.getHandle();

		CallState whisper = CallState.WHISPER;
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug("StateHandler", " ",
					"WhisperHandler: changing callstate() to state=" + whisper);
		StateHandler.getCallStateSetter().updateCall(theCallhandle, whisper,
				c.isPrivate(), CallPriority.ROUTINE);

		StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,
				"CONNECTEDNOFEAT", -1);
		return 0;
	}

	WhisperStateProcessor(StateAccessMarker marker) {
		this();
	}
}
