package app;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Passes trace level configuration changes on to AppLog.
 * 
 */
class LogListener implements TraceListener {

	/**
	 * Receive trace level configuration changes.
	 * @param level the new trace level
	 */
	public void onTrace(LogLevel level) {
		// Every trace level change is passed straight on to AppLog.
		AppLog.setLevel(level);
		
	}
}
