/*
 * Implements the trace level callback with an empty body, so every level change is ignored.
 */
package cip.logger;

class NullTraceListener implements TraceListener {

	//------------------------------------------------------------
	NullTraceListener() {
	}

	//------------------------------------------------------------
	/**
	 * Called whenever Trace Level changes
	 */
	public void onTrace(LogLevel level) {
	}
}
