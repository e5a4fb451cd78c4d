package cip.callagent;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Log holder of the call agent package. The CallAgent module adds the trace setting when it
 * loads and removes it when it unloads; LoggerListener sets the level.
 */
class CallAgentDebug {

	private static LogLevel level = LogLevel.NOTICE_LEVEL;

	static final TraceControl registry = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);

	static final TraceLogger logger = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);

	static final TraceLogger journalService = logger;

	static final TraceSetting setting = new TraceSetting("cip.callagent", "debug", "CALLAGENT", "", level.toString());

	static final TraceListener listener = new LoggerListener();

	private CallAgentDebug() {
	}

	static boolean isEnabled(LogLevel l) {
		return l.isAtLeast(level);
	}

	static boolean isLoggable(LogLevel l) {
		return isEnabled(l);
	}

	static LogLevel setTraceLevel(LogLevel l) {
		level = l;
		return l;
	}
}
