/*
 * Holds the SIPCC logging hooks. On class load it looks up the TraceControl and TraceLogger
 * services through SystemManager and exposes the logger as logSink. It then registers a "debug"
 * trace setting for the cip.sipcc package with a LoggerListener. isLoggable checks messages
 * against a threshold that starts at NOTICE and that setLogger replaces. Static initializers run
 * in text order, so both services are resolved before the static block uses loggerService.
 */
package cip.sipcc;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * {@code SipCcLogger} is a helper class associated with the SIPCC component.
 * This class provides the trace logging functions of the SIPCC.
 */
class SipCcLogger {
	/**
	 * The threshold read by isLoggable and replaced by setLogger.
	 */
	private static LogLevel logger = LogLevel.NOTICE_LEVEL;

	/**
	 * The Class values are cached in fields that are declared last but have no initializer. The
	 * value stored here therefore survives, and the next initializer reuses it instead of loading
	 * the class again.
	 */
	static final InterfaceProvider loggerServiceObject = SystemManager
			.getService(SipCcLogger.loggerServiceClass == null ? (SipCcLogger.loggerServiceClass = SipCcLogger
					.loadClass("cip.logger.TraceControl"))
					: SipCcLogger.loggerServiceClass);

	static final cip.logger.TraceControl loggerService = (cip.logger.TraceControl) SipCcLogger.loggerServiceObject
			.getInterface(SipCcLogger.loggerServiceClass == null ? (SipCcLogger.loggerServiceClass = SipCcLogger
					.loadClass("cip.logger.TraceControl"))
					: SipCcLogger.loggerServiceClass);

	static final InterfaceProvider logSinkObject = SystemManager
			.getService(SipCcLogger.logSinkClass == null ? (SipCcLogger.logSinkClass = SipCcLogger
					.loadClass("cip.logger.TraceLogger")) : SipCcLogger.logSinkClass);

	static final cip.logger.TraceLogger logSink = (cip.logger.TraceLogger) SipCcLogger.logSinkObject
			.getInterface(SipCcLogger.logSinkClass == null ? (SipCcLogger.logSinkClass = SipCcLogger
					.loadClass("cip.logger.TraceLogger")) : SipCcLogger.logSinkClass);

	static final String PACKAGE_NAME = "cip.sipcc";
	static final String SUBSYSTEM_NAME = "SIPCC";
	static final String EMPTY = "";

	static final TraceSetting componentLogger = new TraceSetting(PACKAGE_NAME,
			"debug", SUBSYSTEM_NAME, EMPTY);

	static TraceListener logHandler = new LoggerListener();

	static {
		// Runs after every field above is set, so loggerService, componentLogger and logHandler
		// are all non-null here.
		SipCcLogger.loggerService.addDebugSetting(
				SipCcLogger.componentLogger, SipCcLogger.logHandler);
	}

	private SipCcLogger() {
	}

	/**
	 * Passes when the given level is at least the current threshold, as decided by
	 * LogLevel.isAtLeast.
	 */
	static boolean isLoggable(LogLevel level) {
		return level.isAtLeast(SipCcLogger.logger);
	}

	/**
	 * Converts a missing class into NoClassDefFoundError. Thrown during the static initializers,
	 * it fails the loading of this class.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classNotFoundException) {
			throw new NoClassDefFoundError(classNotFoundException.getMessage());
		}
	}

	/**
	 * Returns the level it stores, so it can be used inline in an expression.
	 */
	static LogLevel setLogger(LogLevel value) {
		SipCcLogger.logger = value;
		return value;
	}

	/**
	 * Declared without initializers, so the classes cached by the earlier initializers are not
	 * reset to null.
	 */
	static Class logSinkClass;
	static Class loggerServiceClass;
}
