/*
 * Sets up tracing for the settings package when the class is first used. It fetches the trace
 * control and trace logger interfaces from the system module registry, registers a TraceSetting
 * with a LoggerAdapter, and keeps a level that isLoggable checks against. Other classes log
 * through eventLoggerInterface after checking isLoggable.
 */
package cip.setg;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.system.ModuleCallbacks;
import cip.system.SystemManager;

/**
 * Logging setup for the settings package.
 */
class SettingsLogger {
    private static LogLevel logLevel = LogLevel.DEFAULT;
    /**
     * Static fields are initialized in textual order. loggerClass and eventLoggerClass are
     * declared later without initializers, so the values cached here are not reset.
     */
    static final ModuleCallbacks loggerManager = SystemManager.getModule(((SettingsLogger.loggerClass == null)
                ? (SettingsLogger.loggerClass = loadClass("cip.logger.TraceControl"))
                : SettingsLogger.loggerClass));
    static final cip.logger.TraceControl loggerInterface = (cip.logger.TraceControl) SettingsLogger.loggerManager.getInterface(((SettingsLogger.loggerClass == null)
                ? (SettingsLogger.loggerClass = loadClass("cip.logger.TraceControl"))
                : SettingsLogger.loggerClass));
    static final ModuleCallbacks eventLoggerManager = SystemManager.getModule(((SettingsLogger.eventLoggerClass == null)
                ? (SettingsLogger.eventLoggerClass = loadClass("cip.logger.TraceLogger"))
                : SettingsLogger.eventLoggerClass));
    static final cip.logger.TraceLogger eventLoggerInterface = (cip.logger.TraceLogger) SettingsLogger.eventLoggerManager.getInterface(((SettingsLogger.eventLoggerClass == null)
                ? (SettingsLogger.eventLoggerClass = loadClass("cip.logger.TraceLogger"))
                : SettingsLogger.eventLoggerClass));
    static final String PACKAGE_NAME = "cip.setg";
    static final String CATEGORY = "Settings";
    static final String EMPTY = "";
    /**
     * The level text is taken once at class load, so a later setLogLevel does not change the
     * string passed here.
     */
    static final TraceSetting logInfo = new TraceSetting(PACKAGE_NAME, "debug",
            CATEGORY, EMPTY, logLevel.toString());
    static TraceListener logHandler = new LoggerAdapter();
    static Class eventLoggerClass;
    static Class loggerClass;

    static {
        // Runs after every field above is initialized, so logInfo and logHandler are non-null
        // here.
        loggerInterface.register(logInfo, logHandler);
    }

    /**
     * Whether a level passes is decided by LogLevel.includes against the current level.
     */
    static boolean isLoggable(final LogLevel aLevel) {
        return aLevel.includes(logLevel);
    }

    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Sets the logging level.
     *
     * @param newLevel
     *            the new logging level
     *
     * @return the new logging level
     */
    static LogLevel setLogLevel(final LogLevel newLevel) {
        logLevel = newLevel;

        return newLevel;
    }

    private SettingsLogger() {
    }
}
