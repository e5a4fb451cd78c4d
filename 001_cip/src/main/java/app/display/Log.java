/*
 * Holds the graphics trace state as statics. On class initialization it looks up the TraceControl
 * and TraceLogger services through SystemManager and keeps their interfaces. It also keeps a
 * current level, which starts at NOTICE. LogListener changes that level through setLevel, and
 * callers such as Surface test a level with isEnabled before logging.
 */
package app.display;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class Log {
	private static LogLevel level = LogLevel.NOTICE_LEVEL;

	/**
	 * Static initializers run in textual order, so the ternary assigns traceControlClass here. The
	 * later declarations of the Class fields have no initializer, so they don't reset it to null.
	 */
	static final InterfaceProvider traceControlService = SystemManager.getService(Log.traceControlClass == null ? (Log.traceControlClass = loadClass("cip.logger.TraceControl")) : Log.traceControlClass);

	static final TraceControl traceControl = (TraceControl) traceControlService.getInterface(Log.traceControlClass == null ? (Log.traceControlClass = loadClass("cip.logger.TraceControl")) : Log.traceControlClass);

	static final InterfaceProvider traceLoggerService = SystemManager.getService(Log.traceLoggerClass == null ? (Log.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : Log.traceLoggerClass);

	static final TraceLogger traceLogger = (TraceLogger) traceLoggerService.getInterface(Log.traceLoggerClass == null ? (Log.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : Log.traceLoggerClass);

	static final TraceLogger logger = traceLogger;

	static final String logPackage = "cip.g3.r2d";
	static final String category = "Graphics";
	static final String noDetail = "";

	/**
	 * The level string is captured once at initialization, so later setLevel calls don't change
	 * this setting.
	 */
	static final TraceSetting logCategory = new TraceSetting(logPackage, "debug", category,
			noDetail, level.toString());

	static TraceListener listener = new LogListener();

	static Class traceLoggerClass;
	static Class traceControlClass;

	private Log() {
	}

	static boolean isEnabled(LogLevel l) {
		// Returns true when l is at least the current level, as decided by LogLevel.isAtLeast.
		return l.isAtLeast(level);
	}

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static LogLevel setLevel(LogLevel l) {
		// Returns the level it stores, so a call can also serve as an expression.
		level = l;
		return l;
	}

}
