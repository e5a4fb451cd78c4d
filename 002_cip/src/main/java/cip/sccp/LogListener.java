package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.LogSink;

/**
 * <code>LogListener</code>
 *
 */

class LogListener implements LogSink
{
    /**
     * Forwards every log level to SccpLog without filtering.
     */
    public void log(LogLevel level)
    {
        SccpLog.write(level);
    }
}
