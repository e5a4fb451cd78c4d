/*
 * Handles a call that starts proceeding. It clears the call's dialing flag, marks it proceeded and
 * sets PROCEEDING with ROUTINE priority. It then picks the feature key set from the call attribute
 * and the phone's settings, and returns 0.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;

class ProceedHandler
    implements StateProcessor
{

    private ProceedHandler()
    {
    }

    public int process(Object obj)
    {
        ObservedCall observedcall = (ObservedCall)obj;
        observedcall.setDialing(false);
        CallHandle callhandle = observedcall.getHandle();
        observedcall.setProceeded(true);
        CallState callstate = CallState.PROCEEDING;
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo("StateHandler", " ", (new StringBuilder()).append("ProceedHandler: changing callstate() to state=").append(callstate).toString());
        StateHandler.getCallStateHandler().setCallState(callhandle, callstate, observedcall.isPrivate(), CallPriority.ROUTINE);
        // Example: attribute 1 with semi-attended transfer on gives "CONNECTEDXFER", and with it
        // off gives "RINGOUT". Attribute 2 gives "RINGOUT" for a local conference flavor and
        // "CONNECTEDCONF" otherwise. Any other value gives "RINGOUT".
        int i = observedcall.getCallAttr();
        if(i == 1)
        {
            if(((BooleanProperty)StateHandler.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer")).getValue())
                StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "CONNECTEDXFER", -1);
            else
                StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "RINGOUT", -1);
        } else
        if(i == 2)
        {
            if(StateHandler.getFeatureKeyHandler().cnfFlavorIsLocalConf())
                StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "RINGOUT", -1);
            else
                StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "CONNECTEDCONF", -1);
        } else
        {
            StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "RINGOUT", -1);
        }
        return 0;
    }

    ProceedHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
