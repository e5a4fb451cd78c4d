package cip.util;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Trace listener that forwards trace levels to the log.
 */
class LogListenerBridge implements TraceListener {

    public void onTrace(LogLevel debugLevel) {
        // Each trace level received is passed unchanged to Log.trace.
        Log.trace(debugLevel);
    }
}
