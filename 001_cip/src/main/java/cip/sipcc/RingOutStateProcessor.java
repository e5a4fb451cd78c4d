/*
 * Moves an observed call into ring-out: it clears the dialing flag and sets the state to RING_OUT
 * with routine priority. It then chooses the keyset from the call attribute, a semi-attended
 * transfer property and the conference flavor. Every path selects with id -1 and returns 0.
 */
package cip.sipcc;

import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;

class RingOutStateProcessor implements StateProcessor
{
	private RingOutStateProcessor()
	{
	}
   
	public int process(Object od)
	{
      ObservedCall c = ((ObservedCall)od);
      c.setDialing(false);
      CallHandle theCallhandle = c.getHandle();
        
      CallState ringoutstate = CallState.RING_OUT;
      if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) SipCcLogger.logSink.logDebug("StateHandler", " ", "RinOutHandler: changing callstate() to state=" + ringoutstate);
      StateHandler.getCallStateSetter().updateCall(theCallhandle, ringoutstate, c.isPrivate(), CallPriority.ROUTINE);
      int callAttr = c.getCallAttr();
      // Attribute 1 reads the semi-attended transfer property: true selects CONNECTEDXFER and
      // false selects RINGOUT.
      if(callAttr==1)
      {
      	BooleanProperty semiattendedxfer  = ((BooleanProperty) StateHandler.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer"));
			if(semiattendedxfer.getValue() == true)
				StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "CONNECTEDXFER", -1);
			else
				StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "RINGOUT", -1);
      }
      else if(callAttr==2)
      {
      	// Attribute 2 selects RINGOUT when the conference flavor is local and CONNECTEDCONF
      	// otherwise. Every other attribute selects RINGOUT.
      	if(StateHandler.getFeatureKeyHandler().cnfFlavorIsLocalConf() == true)
				StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "RINGOUT", -1);
			else
         	StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "CONNECTEDCONF", -1);
      }
      else 
      	StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,  "RINGOUT", -1);
		return 0;
	}

	RingOutStateProcessor(StateAccessMarker marker)
	{
		this();
	}
}
