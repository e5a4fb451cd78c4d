/*
 * Passes each trace level change it is notified of on to SipCcLogger.setLogger.
 */
package cip.sipcc;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LoggerListener
    implements TraceListener
{

    LoggerListener()
    {
    }

    public void onTrace(LogLevel loglevel)
    {
        SipCcLogger.setLogger(loglevel);
    }
}
