/*
 * Moves an observed call into the connected state. It clears the call's dialing flag and pushes
 * CONNECTED to the call-state setter with routine priority. It then picks a connected feature
 * keyset from the call's attribute value. Other classes can create it only through the constructor
 * that takes a StateAccessMarker.
 */
package cip.sipcc;

import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.logger.LogLevel;

class ConnectedStateProcessor implements StateProcessor
{
	private ConnectedStateProcessor()
	{
	}
   
	/**
	 * Expects an ObservedCall, and any other argument throws ClassCastException at the cast.
	 * Always returns 0.
	 */
	public int process(Object od)
	{
      ObservedCall c = ((ObservedCall)od);
      c.setDialing(false);
      CallHandle theCallhandle = c.getHandle();
        
	   int callAttr = c.getCallAttr();
      
      CallState mystate = CallState.CONNECTED;
      if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) SipCcLogger.logSink.logDebug("StateHandler", " ", "ConnectedHandler: changing callstate() to state=" + mystate
          + " callattr=" + callAttr);
      StateHandler.getCallStateSetter().updateCall(theCallhandle, mystate, c.isPrivate(), CallPriority.ROUTINE);

      // Attribute 1 selects CONNECTEDXFER, 2 selects CONNECTEDCONF and 4 selects CONNECTEDNOFEAT,
      // all with -1. Attribute 3 selects CONNECTED with id 3, and any other value, such as 0,
      // selects CONNECTED with -1.
      if(callAttr==1)
         StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "CONNECTEDXFER", -1);
      else if(callAttr==2)
         StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "CONNECTEDCONF", -1);
      else if(callAttr == 3)
      	StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "CONNECTED", 3);
      else if(callAttr==4) 
      	StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "CONNECTEDNOFEAT", -1);
      else
         StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "CONNECTED", -1);
		return 0;
	}

	/**
	 * Delegates to the private constructor, so outside code needs a marker argument to create an
	 * instance.
	 */
	ConnectedStateProcessor(StateAccessMarker marker)
	{
		this();
	}
}
