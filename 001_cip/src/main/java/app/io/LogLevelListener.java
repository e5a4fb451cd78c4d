/*
 * Passes each level the trace control reports to IoLogger.setLevel, which isEnabled then reads.
 */
package app.io;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogLevelListener implements TraceListener {
	
	public void onTrace(LogLevel adjustedLevel) {
	    IoLogger.setLevel(adjustedLevel);
	}

}
