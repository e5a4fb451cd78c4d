package cip.util;

import cip.logger.LogLevel;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * Static logger holder for the util package. The util classes also run while the trace modules
 * themselves load, so the holder binds to the trace services on first use after they are
 * registered, and reports every level disabled until then. The level follows the "cip.util"
 * trace setting through LogListenerBridge.
 */
final class Log {

	private static LogLevel level = LogLevel.NOTICE_LEVEL;

	static TraceLogger logger;

	static final TraceSetting logSource = new TraceSetting("cip.util", "debug", "Util", "", level.toString());

	private Log() {}

	/** True when the logger is bound and the given level is at least the current level. */
	static boolean isEnabled(LogLevel testFor) {
		return bind() && testFor.isAtLeast(level);
	}

	private static synchronized boolean bind() {
		if (logger == null) {
			InterfaceProvider traceControlService = SystemManager.getService(TraceControl.class);
			InterfaceProvider traceLoggerService = SystemManager.getService(TraceLogger.class);
			if (traceControlService != null && traceLoggerService != null) {
				((TraceControl) traceControlService.getInterface(TraceControl.class)).addDebugSetting(logSource, new LogListenerBridge());
				logger = (TraceLogger) traceLoggerService.getInterface(TraceLogger.class);
			}
		}
		return logger != null;
	}

	/** Sets the current level; called by the trace listener. */
	static LogLevel trace(LogLevel newLevel) {
		level = newLevel;
		return newLevel;
	}
}
