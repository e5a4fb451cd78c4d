/*
 * Forwards each new trace level to MessagesTrace, which then filters with it.
 */
package cip.msg;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class MessagesTraceListener implements TraceListener {
	
	public void onTrace(LogLevel newLevel) {
		MessagesTrace.setLevel(newLevel);
	}

}
