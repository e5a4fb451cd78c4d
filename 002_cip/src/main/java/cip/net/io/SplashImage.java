package cip.net.io;

import cip.logger.LogLevel;

/**
 * Log level holder of the net.io package: LogForwarder keeps it at the level the trace manager
 * reports.
 */
final class SplashImage {

    private static LogLevel level = LogLevel.NOTICE_LEVEL;

    private SplashImage() {}

    static void log(LogLevel newLevel) {
        level = newLevel;
    }
}
