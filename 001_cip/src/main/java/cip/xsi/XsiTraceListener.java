package cip.xsi;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Applies each trace level change of the XSI package to XsiLogger.
 */
class XsiTraceListener implements TraceListener {
    public void onTrace(LogLevel level) {
        XsiLogger.setLogLevel(level);
    }
}
