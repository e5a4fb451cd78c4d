/*
 * Holds the static logging setup shared by the automation service: a level threshold, the trace
 * control and trace logger interfaces looked up through SystemManager, a trace setting and a
 * default listener. Callers such as the URI listener check isLoggable before writing to
 * journalService, so setLogLevel changes what gets written for every caller at once.
 */
package cip.automationSvc;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class AutomationServiceLog {
    private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;
    /**
     * Each lookup loads the Class by name only if the cache field is still null, and stores it
     * there. Because loggerClass and journalClass are declared without initializers, the values
     * set during these earlier initializers are kept.
     */
    static final InterfaceProvider loggerRegistration = SystemManager.getService(AutomationServiceLog.loggerClass == null
            ? (AutomationServiceLog.loggerClass = loadClass("cip.logger.TraceControl"))
            : AutomationServiceLog.loggerClass);
    /**
     * The cast relies on the registration found for the TraceControl class exposing an object of
     * that type.
     */
    static final TraceControl loggerService =
            ((TraceControl) loggerRegistration.getInterface(AutomationServiceLog.loggerClass == null
                    ? (AutomationServiceLog.loggerClass = loadClass("cip.logger.TraceControl"))
                    : AutomationServiceLog.loggerClass));
    static final InterfaceProvider journalRegistration = SystemManager.getService(AutomationServiceLog.journalClass == null
            ? (AutomationServiceLog.journalClass = loadClass("cip.logger.TraceLogger"))
            : AutomationServiceLog.journalClass);
    static final TraceLogger journalService =
            ((TraceLogger) journalRegistration.getInterface(AutomationServiceLog.journalClass == null
                    ? (AutomationServiceLog.journalClass = loadClass("cip.logger.TraceLogger"))
                    : AutomationServiceLog.journalClass));
    static final String packageName = "cip.autoService";
    static final String AUTO_SERVICE_NAME = "AutoService";
    static final String EMPTY_SUFFIX = "";
    static final TraceSetting autoServiceLogger =
            new TraceSetting(packageName, "debug",
                    AUTO_SERVICE_NAME, EMPTY_SUFFIX);
    static TraceListener defaultLogger = new AutomationLogListener();
    static Class journalClass;
    static Class loggerClass;

    private AutomationServiceLog() {
    }

    /**
     * Tests whether logging should occur based on the current logging level
     *
     * @param testLogLevel The logging level to test against.
     */
    static boolean isLoggable(LogLevel testLogLevel) {
        // A level passes when it is at least the current threshold, which starts at NOTICE_LEVEL.
        return testLogLevel.isAtLeast(logLevel);
    }

    static Class loadClass(String className) {
        Class foundClass = null;
        try {
            foundClass = Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // A missing class is rethrown as an Error, so a failed lookup aborts class
            // initialization instead of leaving the services null.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        ;
        return foundClass;
    }

    static LogLevel setLogLevel(LogLevel newLevel) {
        // Returns the level just stored, so the result always equals newLevel.
        logLevel = newLevel;
        return logLevel;
    }
}
