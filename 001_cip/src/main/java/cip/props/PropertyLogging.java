package cip.props;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * Static holder for the package log level and logger services; it cannot be instantiated.
 */
class PropertyLogging {

	private PropertyLogging() {
	}

	/**
	 * A message is logged when its level is at least this one. LoggerAdapter replaces the level at
	 * run time.
	 */
	private static LogLevel level = LogLevel.NOTICE_LEVEL;

	static boolean isLoggable(LogLevel check) {
		return check.isAtLeast(level);
	}

	/**
	 * These fields initialise in declaration order while the class loads. If a named class can't
	 * be loaded, NoClassDefFoundError stops class initialisation.
	 */
	static final InterfaceProvider hService = SystemManager.getService((PropertyLogging.hClass == null ? (PropertyLogging.hClass = loadClass("cip.logger.TraceControl")) : PropertyLogging.hClass));
	static final TraceControl hLogger = (TraceControl) hService.getInterface((PropertyLogging.hClass == null ? (PropertyLogging.hClass = loadClass("cip.logger.TraceControl"))
			: PropertyLogging.hClass));
	static final InterfaceProvider jService = SystemManager.getService((PropertyLogging.jClass == null ? (PropertyLogging.jClass = loadClass("cip.logger.TraceLogger")) : PropertyLogging.jClass));
	static final TraceLogger jLogger = (TraceLogger) jService.getInterface((PropertyLogging.jClass == null ? (PropertyLogging.jClass = loadClass("cip.logger.TraceLogger"))
			: PropertyLogging.jClass));

	static final String packageTag = "cip.props";
	static final String propertiesTag = "Properties";
	static final String emptyTag = "";
	static final String configTag = "Config";

	/**
	 * Captures the level name once, at class load; later setLevel calls don't change it.
	 */
	static final TraceSetting debugGroup = new TraceSetting(packageTag, "debug", propertiesTag, emptyTag, level.toString());
	static final TraceSetting configGroup = new TraceSetting(configTag, "show", configTag, emptyTag, "");

	static TraceListener listener = new LoggerAdapter();

	static LogLevel setLevel(LogLevel newLevel) {
		level = newLevel;
		return level;
	}

	/**
	 * These have no initializers, so the values assigned by the field initialisers above are kept.
	 */
	static Class jClass, hClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
