/*
 * Holds the package's logging state: a changeable level threshold, and the trace control and trace
 * logger interfaces fetched from SystemManager services when the class loads. It also holds trace
 * settings for the debug and config groups and a LoggerAdapter that feeds new levels back into
 * setLevel. Callers test isLoggable before calling traceLogger, so messages below the threshold
 * are skipped.
 */
package cip.props;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class PropertyLogging {

	private PropertyLogging() {
	}

	/**
	 * The threshold starts at NOTICE; LoggerAdapter.onTrace replaces it through setLevel.
	 */
	private static LogLevel level = LogLevel.NOTICE_LEVEL;

	static boolean isLoggable(LogLevel check) {
		return check.isAtLeast(level);
	}

	/**
	 * Class objects are loaded by name on first use and cached in static fields; a missing class
	 * becomes NoClassDefFoundError during class initialization. traceLoggerClass and
	 * traceControlClass have no initializer, so their later declaration does not reset the values
	 * cached here.
	 */
	static final InterfaceProvider traceControlService = SystemManager.getService((PropertyLogging.traceControlClass == null ? (PropertyLogging.traceControlClass = loadClass("cip.logger.TraceControl")) : PropertyLogging.traceControlClass));
	static final TraceControl traceControl = (TraceControl) traceControlService.getInterface((PropertyLogging.traceControlClass == null ? (PropertyLogging.traceControlClass = loadClass("cip.logger.TraceControl"))
			: PropertyLogging.traceControlClass));
	static final InterfaceProvider traceLoggerService = SystemManager.getService((PropertyLogging.traceLoggerClass == null ? (PropertyLogging.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : PropertyLogging.traceLoggerClass));
	static final TraceLogger traceLogger = (TraceLogger) traceLoggerService.getInterface((PropertyLogging.traceLoggerClass == null ? (PropertyLogging.traceLoggerClass = loadClass("cip.logger.TraceLogger"))
			: PropertyLogging.traceLoggerClass));

	static final String packageTag = "cip.props";
	static final String propertiesTag = "Properties";
	static final String emptyTag = "";
	static final String configTag = "Config";

	/**
	 * level's text is captured once, at class load; later setLevel calls do not change this
	 * setting.
	 */
	static final TraceSetting debugGroup = new TraceSetting(packageTag, "debug", propertiesTag, emptyTag, level.toString());
	static final TraceSetting configGroup = new TraceSetting(configTag, "show", configTag, emptyTag, "");

	static TraceListener listener = new LoggerAdapter();

	/**
	 * Returns the level just stored.
	 */
	static LogLevel setLevel(LogLevel newLevel) {
		level = newLevel;
		return level;
	}

	static Class traceLoggerClass, traceControlClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
