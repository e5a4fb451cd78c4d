/*
 * Returns a call to IDLE. process casts the argument to ObservedCall and sets the IDLE state with
 * the call's privacy flag and ROUTINE priority, then returns 0.
 */
package cip.sipcc;

import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.logger.LogLevel;

class OnHookHandler
    implements StateProcessor
{

    private OnHookHandler()
    {
    }

    public int process(Object obj)
    {
        ObservedCall observedcall = (ObservedCall)obj;
        CallState callstate = CallState.IDLE;
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo("StateHandler", " ", (new StringBuilder()).append("OnHookHandler: changing callstate() to state=").append(callstate).toString());
        StateHandler.getCallStateHandler().setCallState(observedcall.getHandle(), callstate, observedcall.isPrivate(), CallPriority.ROUTINE);
        return 0;
    }

    OnHookHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
