/*
 * Logs at INFO level that it was called and returns 0; it changes no call or key state.
 */
package cip.sipcc;

import cip.logger.LogLevel;

class NopHandler
    implements StateProcessor
{

    private NopHandler()
    {
    }

    public int process(Object obj)
    {
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo("StateHandler", " ", "NopHandler(): called");
        return 0;
    }

    NopHandler(StateAccessMarker stateaccessmarker)
    {
        this();
    }
}
