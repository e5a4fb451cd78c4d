/*
 * Passes each traced level to Log.setLevel, which changes what isEnabled reports.
 */
package app.display;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogListener implements TraceListener {
public void onTrace(LogLevel level) {
	Log.setLevel(level);
}

}
