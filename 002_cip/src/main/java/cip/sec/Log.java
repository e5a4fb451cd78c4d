package cip.sec;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The name some files of this package give its log holder: the logger and level of
 * SecurityLogging.
 */
final class Log {

    static final TraceLogger logger = SecurityLogging.logger;

    private Log() {
    }

    static boolean isLoggable(LogLevel level) {
        return SecurityLogging.isLoggable(level);
    }

    static boolean isEnabled(LogLevel level) {
        return SecurityLogging.isLoggable(level);
    }
}
