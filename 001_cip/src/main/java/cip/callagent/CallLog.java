package cip.callagent;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The call agent event handler's name for the package log holder (CallAgentDebug).
 */
class CallLog {

	static final TraceLogger out = CallAgentDebug.logger;

	private CallLog() {
	}

	static boolean isEnabled(LogLevel l) {
		return CallAgentDebug.isEnabled(l);
	}
}
