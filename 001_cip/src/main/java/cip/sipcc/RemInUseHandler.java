/*
 * Marks a call as in use elsewhere. process sets REMOTE_IN_USE with the call's privacy flag and
 * ROUTINE priority, then selects the "RIU" feature key set and returns 0.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.logger.LogLevel;

class RemInUseHandler
    implements StateProcessor
{

    private RemInUseHandler()
    {
    }

    public int process(Object obj)
    {
        ObservedCall observedcall = (ObservedCall)obj;
        CallHandle callhandle = observedcall.getHandle();
        CallState callstate = CallState.REMOTE_IN_USE;
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo("StateHandler", " ", (new StringBuilder()).append("RemInUseHandler: setting callstate() with state=").append(callstate).toString());
        StateHandler.getCallStateHandler().setCallState(callhandle, callstate, observedcall.isPrivate(), CallPriority.ROUTINE);
        StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "RIU", -1);
        return 0;
    }

    RemInUseHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
