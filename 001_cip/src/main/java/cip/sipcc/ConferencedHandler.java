/*
 * Moves a call into the conferenced state. process marks the call CONFERENCED with its privacy
 * flag and ROUTINE priority, selects the "CONFD" feature key set and shows localized string 1057
 * on the call display, in that order. The call object arrives as an untyped Object and must be an
 * ObservedCall, or the cast throws. It always returns 0.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallPriority;
import cip.callagent.CallState;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;

class ConferencedHandler
    implements StateProcessor
{

    private ConferencedHandler()
    {
    }

    public int process(Object obj)
    {
        ObservedCall observedcall = (ObservedCall)obj;
        CallHandle callhandle = observedcall.getHandle();
        CallState callstate = CallState.CONFERENCED;
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo("StateHandler", " ", (new StringBuilder()).append("Conferenced: setting callstate() with state=").append(callstate).toString());
        StateHandler.getCallStateHandler().setCallState(callhandle, callstate, observedcall.isPrivate(), CallPriority.ROUTINE);
        StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "CONFD", -1);
        StateHandler.getCallStateHandler().setCallDisplay(callhandle, LocalizedStrings.getString(1057));
        return 0;
    }

    ConferencedHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
