/*
 * Supplies the call UI's trace logger and level checks as static members. Class initialization
 * looks up the trace control and trace logger services through SystemManager and casts their
 * interfaces. logger, log and messageLogger are the same object as traceLogger. LogLevel checks
 * compare against a mutable level that starts at NOTICE_LEVEL and changes only through setLevel,
 * while every string check returns true.
 */
package cip.callui;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * Log level and trace interfaces of the call UI.
 */
public class CallUiLog {
    private static LogLevel level = LogLevel.NOTICE_LEVEL;
    /**
     * loggerClass is declared below without an initializer, so it is still null here; the ternary
     * loads the class once and the later declaration does not reset it.
     */
    static final InterfaceProvider loggerSysObject = SystemManager.getService((CallUiLog.loggerClass == null)
            ? (CallUiLog.loggerClass = CallUiLog.loadClass("cip.logger.TraceControl")) : (CallUiLog.loggerClass));
    static final TraceControl traceControl = (TraceControl)CallUiLog.loggerSysObject.getInterface((CallUiLog.loggerClass == null)
            ? (CallUiLog.loggerClass = CallUiLog.loadClass("cip.logger.TraceControl")) : (CallUiLog.loggerClass));
    static final InterfaceProvider traceLoggerService = SystemManager.getService((CallUiLog.traceLoggerClass == null)
            ? (CallUiLog.traceLoggerClass = CallUiLog.loadClass("cip.logger.TraceLogger")) : (CallUiLog.traceLoggerClass));
    public static final TraceLogger traceLogger = (TraceLogger)CallUiLog.traceLoggerService.getInterface((CallUiLog.traceLoggerClass == null)
            ? (CallUiLog.traceLoggerClass = CallUiLog.loadClass("cip.logger.TraceLogger")) : (CallUiLog.traceLoggerClass));
    /** The same trace interface under the names the callers use. */
    public static final TraceLogger logger = traceLogger;
    public static final TraceLogger log = traceLogger;
    static final TraceLogger messageLogger = traceLogger;
    static final String packageName = "cip.callui";
    static final String componentName = "CallUI";
    static final String empty = "";
    static final TraceSetting logEntry = new TraceSetting(packageName, "debug", "CallUI", empty);
    static TraceListener sink = new LogForwarder();
    static Class traceLoggerClass;
    static Class loggerClass;

    private CallUiLog() {
        super();
    }

    /**
     * The argument is ignored, so this and the string overloads of isLoggable and accepts accept
     * every message.
     */
    public static boolean isEnabled(String level) {
        return true;
    }

    public static boolean isLevelEnabled(LogLevel ll) {
        // Passes only levels for which isAtLeast holds against the stored level, which begins as
        // NOTICE_LEVEL.
        return ll.isAtLeast(CallUiLog.level);
    }

    public static boolean isEnabled(LogLevel ll) {
        return isLevelEnabled(ll);
    }

    public static boolean isLoggable(LogLevel ll) {
        return isLevelEnabled(ll);
    }

    public static boolean isLoggable(String message) {
        return isEnabled(message);
    }

    public static boolean accepts(String message) {
        return isEnabled(message);
    }

    // Resolves a class by its name, failing like an unresolved class literal.
    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns the level it was given, so the call can be used inside an expression.
     */
    static LogLevel setLevel(LogLevel l) {
        CallUiLog.level = l;
        return l;
    }

}
