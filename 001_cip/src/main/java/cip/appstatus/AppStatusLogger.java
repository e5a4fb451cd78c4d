/*
 * Holds the logging state for the app-status classes. During class initialization it fetches the
 * trace-control and trace-logger services from SystemManager and builds the component's trace
 * setting. It also keeps a mutable log level: AppStatusLogListener writes it through setLogLevel,
 * and callers check isLoggable before using logger.
 */
package cip.appstatus;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class AppStatusLogger {
  /**
   * Each lookup caches the Class object in a static field on first use. loggerClass and
   * accessClass are declared further down without initializers, so the values stored here during
   * static initialization are kept.
   */
  static final InterfaceProvider loggerService = SystemManager.getService(AppStatusLogger.loggerClass == null ? (AppStatusLogger.loggerClass = loadClass("cip.logger.TraceControl")) : AppStatusLogger.loggerClass);
  static final TraceControl loggerHandle = (TraceControl) loggerService.getInterface(AppStatusLogger.loggerClass == null ? (AppStatusLogger.loggerClass = loadClass("cip.logger.TraceControl")) : AppStatusLogger.loggerClass);
  static final InterfaceProvider accessService = SystemManager.getService(AppStatusLogger.accessClass == null ? (AppStatusLogger.accessClass = loadClass("cip.logger.TraceLogger")) : AppStatusLogger.accessClass);
  static final TraceLogger logger = (TraceLogger) accessService.getInterface(AppStatusLogger.accessClass == null ? (AppStatusLogger.accessClass = loadClass("cip.logger.TraceLogger")) : AppStatusLogger.accessClass);
  static final String PACKAGE_NAME = "cip.appstatus";
  static final String COMPONENT_NAME = "AppStatus";
  static final String DEFAULT_DETAIL = "";
  static final TraceSetting LOG_CONTEXT;
  static TraceListener logListener;
  private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;

  private AppStatusLogger() {
  }

  static boolean isLoggable(LogLevel level) {
    // True when level is at or above the current threshold, which starts at NOTICE_LEVEL.
    return level.isAtLeast(logLevel);
  }

  /**
   * Turns a missing class into an unchecked NoClassDefFoundError, so a failure here aborts
   * initialization of the class that asked.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  static LogLevel setLogLevel(LogLevel level) {
    logLevel = level;
    return level;
  }

  static {
    LOG_CONTEXT = new TraceSetting("cip.appstatus", "debug", "AppStatus", "");
    logListener = new AppStatusLogListener();
  }

  static Class accessClass;
  static Class loggerClass;
}
