/*
 * Holds the vieo package's log level, trace setting and trace logger. Loading the class registers
 * the setting with the trace control, and the registered listener then sets the level that
 * isEnabled compares against.
 */
package cip.vieo;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Static logger holder of the vieo package: its trace setting and level, and the log service.
 */
final class LogHelper {

	private static LogLevel level = LogLevel.NOTICE_LEVEL;

	static final TraceControl traceControl = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);
	static final TraceLogger log = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);

	/**
	 * The setting starts from the initial level's string form, so it begins at NOTICE.
	 */
	static final TraceSetting setting = new TraceSetting("cip.vieo", "debug", "Vieo", "", level.toString());

	static {
		traceControl.addDebugSetting(setting, new TraceListener() {
			public void onTrace(LogLevel newLevel) {
				setLevel(newLevel);
			}
		});
	}

	private LogHelper() {}

	/**
	 * With the level at NOTICE, a test for NOTICE or any level at least as high returns true.
	 */
	static boolean isEnabled(LogLevel testFor) {
		return testFor.isAtLeast(level);
	}

	static LogLevel setLevel(LogLevel newLevel) {
		level = newLevel;
		return level;
	}
}
