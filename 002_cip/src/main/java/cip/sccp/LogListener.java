/*
 * Forwards each trace level change to SccpLog, so SCCP logging follows the reported level.
 */
package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * <code>LogListener</code>
 *
 */

class LogListener implements TraceListener
{
    public void onTrace(LogLevel level)
    {
        SccpLog.setLevel(level);
    }
}
