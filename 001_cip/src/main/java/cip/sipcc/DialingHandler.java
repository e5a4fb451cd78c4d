/*
 * Sets up a call that is dialing: it selects the "DIALING" feature key set and shows localized
 * string 132 on the call display, then returns 0.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.l10n.LocalizedStrings;

class DialingHandler
    implements StateProcessor
{

    private DialingHandler()
    {
    }

    public int process(Object obj)
    {
        ObservedCall observedcall = (ObservedCall)obj;
        CallHandle callhandle = observedcall.getHandle();
        StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "DIALING", -1);
        StateHandler.getCallStateHandler().setCallDisplay(callhandle, LocalizedStrings.getString(132));
        return 0;
    }

    DialingHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
