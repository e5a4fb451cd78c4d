package cip.setg;

import cip.logger.LogLevel;
import cip.logger.LogSink;

/**
 * Passes a new log level on to SettingsLogger.
 */
class LoggerAdapter implements LogSink {
     public void log(LogLevel level) {
        SettingsLogger.setLogLevel(level);    
    }
}
