/*
 * Holds the directories' current log level and registers it with the trace control when the class
 * is first initialized, so later level changes reach it.
 */
package cip.dir;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Log level and trace interfaces of the directories package.
 */
class DirectoryLog {
	private static LogLevel level = LogLevel.NOTICE_LEVEL;
	static final TraceControl traceControl = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);
	static final TraceLogger logger = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);
	/**
	 * Built after level is set, so the setting starts at the notice level.
	 */
	static final TraceSetting logSource = new TraceSetting("cip.dir", "debug", "Directories", "", level.toString());

	static {
		traceControl.addDebugSetting(logSource, new DirectoryLevelListener());
	}

	private DirectoryLog() {
	}

	static boolean isEnabled(LogLevel l) {
		return l.isAtLeast(level);
	}

	static LogLevel setLevel(LogLevel l) {
		level = l;
		return l;
	}
}
