/*
 * Forwards trace level changes from the debug setting into DirectoryLog.
 */
package cip.dir;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class DirectoryLevelListener implements TraceListener {
	public void onTrace(LogLevel l) {
		DirectoryLog.setLevel(l);
	}
}
