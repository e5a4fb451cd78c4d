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
	 * Uses the cache fields declared below. They have no initializer, so the value set here is not
	 * reset when initialization reaches them.
	 */
	static final InterfaceProvider hService = SystemManager.getService(Log.cachedHClass == null ? (Log.cachedHClass = loadClass("cip.logger.TraceControl")) : Log.cachedHClass);

	static final TraceControl hLogger = (TraceControl) hService.getInterface(Log.cachedHClass == null ? (Log.cachedHClass = loadClass("cip.logger.TraceControl")) : Log.cachedHClass);

	static final InterfaceProvider jService = SystemManager.getService(Log.cachedJClass == null ? (Log.cachedJClass = loadClass("cip.logger.TraceLogger")) : Log.cachedJClass);

	static final TraceLogger jLogger = (TraceLogger) jService.getInterface(Log.cachedJClass == null ? (Log.cachedJClass = loadClass("cip.logger.TraceLogger")) : Log.cachedJClass);

	static final TraceLogger logger = jLogger;

	static final String logPackage = "cip.g3.r2d";
	static final String category = "Graphics";
	static final String noDetail = "";

	/**
	 * Built once from the starting level, NOTICE; later setLevel calls do not change it.
	 */
	static final TraceSetting logCategory = new TraceSetting(logPackage, "debug", category,
			noDetail, level.toString());

	static TraceListener listener = new LogListener();

	static Class cachedJClass;
	static Class cachedHClass;

	private Log() {
	}

	/**
	 * True when l is at least the current level.
	 */
	static boolean isEnabled(LogLevel l) {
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
		level = l;
		return l;
	}

}
