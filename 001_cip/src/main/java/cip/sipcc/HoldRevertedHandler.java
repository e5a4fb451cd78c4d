/*
 * Handles a held call that reverts. The call is marked HOLD_REVERTING with its privacy flag and
 * ROUTINE priority before it is added to the list of ringing-in or reverting calls.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.logger.LogLevel;

class HoldRevertedHandler
    implements StateProcessor
{

    private HoldRevertedHandler()
    {
    }

    public int process(Object obj)
    {
        ObservedCall observedcall = (ObservedCall)obj;
        CallHandle callhandle = observedcall.getHandle();
        CallState callstate = CallState.HOLD_REVERTING;
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo("StateHandler", " ", (new StringBuilder()).append("HoldRevertedHandler: setting callstate() with state=").append(callstate).toString());
        StateHandler.getCallStateHandler().setCallState(callhandle, callstate, observedcall.isPrivate(), CallPriority.ROUTINE);
        // The list entry is added after the state change, so the list sees the call already in its
        // new state.
        ObservedCallList.addToRinginOrRevertingCallsList(observedcall);
        return 0;
    }

    HoldRevertedHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
