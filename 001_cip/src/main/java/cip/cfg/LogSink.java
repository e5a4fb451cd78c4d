/*
 * Forwards each trace level it receives to LogRouter.route unchanged.
 */
package cip.cfg;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogSink
        implements TraceListener
{
    public void onTrace(LogLevel tl)
    {
        LogRouter.route(tl);
    }
}
