/*
 * Trace listener that passes each reported log level to PropertyLogging.setLevel, changing the
 * package's logging threshold.
 */
package cip.props;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LoggerAdapter implements TraceListener {

	public void onTrace(LogLevel level) {
		PropertyLogging.setLevel(level);
	}
}
