/*
 * Makes each traced log level the Logger's new level.
 */
package cip.comp;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogListener implements TraceListener {

    public void onTrace(LogLevel log) {
        Logger.setLevel(log);
    }
}
