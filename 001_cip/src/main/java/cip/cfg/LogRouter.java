package cip.cfg;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The 001 name of this package's log holder: the same logger and level as LoggerHolder.
 */
class LogRouter
{
    static final TraceLogger sink = LoggerHolder.logger;

    private LogRouter()
    {
    }

    static boolean isEnabled(LogLevel level)
    {
        return LoggerHolder.isLoggable(level);
    }

    static LogLevel route(LogLevel level)
    {
        return LoggerHolder.setLevel(level);
    }
}
