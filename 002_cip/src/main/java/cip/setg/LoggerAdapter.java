/*
 * Forwards each trace level change to SettingsLogger's log level.
 */
package cip.setg;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LoggerAdapter implements TraceListener {
     public void onTrace(LogLevel level) {
        SettingsLogger.setLogLevel(level);    
    }
}
