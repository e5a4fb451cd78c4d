/*
 * Marks an observed call as ringing in by setting its state to RING_IN with routine priority. It
 * selects the RINGIN keyset with -1 whatever the call attribute, leaves the dialing flag
 * untouched, and returns 0.
 */
package cip.sipcc;

import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.logger.LogLevel;

class RingInStateProcessor implements StateProcessor
{
	private RingInStateProcessor()
	{
	}
   
	public int process(Object od)
	{
      ObservedCall c = ((ObservedCall)od);
      CallHandle theCallhandle = c.getHandle();
        
      CallState ringinstate = CallState.RING_IN;
      if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) SipCcLogger.logSink.logDebug("StateHandler", " ", "RingInHandler: changing callstate() to state=" + ringinstate);
      StateHandler.getCallStateSetter().updateCall(theCallhandle, ringinstate, c.isPrivate(), CallPriority.ROUTINE);
		StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "RINGIN", -1);
		return 0;
	}

	RingInStateProcessor(StateAccessMarker marker)
	{
		this();
	}
}
