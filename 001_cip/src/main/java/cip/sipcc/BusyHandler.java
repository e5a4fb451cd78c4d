/*
 * Updates the feature keys of a call that has reached the busy state. process reads the call's
 * attribute: for attribute 4 it builds a "RINGOUT" key-set state from a seven-slot array whose
 * first slot is 9 and selects the index that build returns; for any other value it selects
 * "RINGOUT" with -1. It always returns 0.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.logger.LogLevel;

class BusyHandler
    implements StateProcessor
{

    private BusyHandler()
    {
    }

    public int process(Object obj)
    {
        ObservedCall observedcall = (ObservedCall)obj;
        int ai[] = {
            0, 0, 0, 0, 0, 0, 0
        }
;
        CallHandle callhandle = observedcall.getHandle();
        int i = observedcall.getCallAttr();
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo("StateHandler", " ", "BusyHandler: called..");
        if(i == 4)
        {
            int j = -1;
            ai[0] = 9;
            j = StateHandler.getFeatureKeyHandler().buildFeatureKeysetState(1, "RINGOUT", ai, 1);
            StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "RINGOUT", j);
        } else
        {
            StateHandler.getFeatureKeyHandler().selectFeatureKeySet(callhandle, "RINGOUT", -1);
        }
        return 0;
    }

    /**
     * The package-level constructor takes a StateAccessMarker and only delegates to the private
     * no-argument constructor.
     */
    BusyHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
