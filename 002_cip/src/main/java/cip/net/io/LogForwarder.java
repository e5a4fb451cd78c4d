package cip.net.io;

import cip.logger.LogLevel;
import cip.logger.LogSink;

/**
 * Forwards logged entries to the SplashImage.
 */
class LogForwarder implements LogSink {
    /**
     * Every entry goes to SplashImage.log, whatever its level.
     */
    public void log(LogLevel logLevel) {
        SplashImage.log(logLevel);
    }
}
