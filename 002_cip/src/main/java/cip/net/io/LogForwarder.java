package cip.net.io;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Forwards logged entries to the SplashImage.
 */
class LogForwarder implements TraceListener {
    /**
     * Every entry goes to SplashImage.log, whatever its level.
     */
    public void onTrace(LogLevel logLevel) {
        SplashImage.log(logLevel);
    }
}
