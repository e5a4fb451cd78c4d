package cip.l10n;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Listens to trace changes and reconfigures LocalizationLog accordingly.
 */
class LogListenerAdapter implements TraceListener {

	/**
	 * Called whenever Trace Level changes
	 */
	public void onTrace(LogLevel level) {
		// Every trace level change is passed on unchanged to LocalizationLog.
		LocalizationLog.setLogLevel(level);
	}
}
