/*
 * Puts an observed call on hold by setting its state to HOLD with routine priority. It then
 * selects the HOLD keyset with id 3 when the call attribute is 3, and with -1 for any other
 * attribute. The dialing flag is left as it is, and the method returns 0.
 */
package cip.sipcc;

import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.logger.LogLevel;

class HoldStateProcessor implements StateProcessor
{
	private HoldStateProcessor()
	{
	}
   
	public int process(Object od)
	{
      ObservedCall c = ((ObservedCall)od);
      CallHandle theCallhandle = c.getHandle();
      
	   int callAttr = c.getCallAttr();
      CallState holdstate = CallState.HOLD;
      
      if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) SipCcLogger.logSink.logDebug("StateHandler", " ", "HoldHandler: changing callstate() to state=" + holdstate
          + " callattr=" + callAttr);
      StateHandler.getCallStateSetter().updateCall(theCallhandle, holdstate, c.isPrivate(), CallPriority.ROUTINE);
	  
	  if(callAttr==3)
	  	StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "HOLD", 3);
	  else
	  	StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "HOLD", -1);
		
		return 0;	  
	}

	/**
	 * The marker argument is the only way for outside code to construct this class.
	 */
	HoldStateProcessor(StateAccessMarker marker)
	{
		this();
	}
}
