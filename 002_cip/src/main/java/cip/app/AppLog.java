package cip.app;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The name Application logs under; it shares the application manager's level and logger (Log).
 */
class AppLog
{
    static final TraceLogger logger = Log.logger;

    static final TraceLogger debugLogger = Log.logger;

    private AppLog()
    {
    }

    static boolean isEnabled(LogLevel checkLevel)
    {
        return Log.isLoggable(checkLevel);
    }
}
