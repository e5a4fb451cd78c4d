package cip.app;

import cip.logger.LogLevel;
import cip.logger.j;

/**
 * The name Application logs under; it shares the application manager's level and logger (Log).
 */
class AppLog
{
    static final j logger = Log.logger;

    static final j debugLogger = Log.logger;

    private AppLog()
    {
    }

    static boolean isEnabled(LogLevel checkLevel)
    {
        return Log.isLoggable(checkLevel);
    }
}
