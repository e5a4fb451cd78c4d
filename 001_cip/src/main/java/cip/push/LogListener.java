/*
 * Applies each trace level it receives as the push logging level.
 */
package cip.push;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogListener
        implements TraceListener
{
    public void onTrace(LogLevel loglevel)
    {
        PushLogging.setLogLevel(loglevel);
    }
}
