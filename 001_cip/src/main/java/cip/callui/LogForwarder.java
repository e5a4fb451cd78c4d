/*
 * Applies each traced log level to CallUiLog.
 */
package cip.callui;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogForwarder implements TraceListener
{
    public void onTrace(final LogLevel logLevel) {
        CallUiLog.setLevel(logLevel);
    }
}
