/*
 * Copies every trace level it receives into the UserIOLog level.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

 class LogHandler implements TraceListener {
 	public void onTrace(LogLevel l) {
 		UserIOLog.setLevel(l);
 	}
}
