/*
 * Holds this package's trace logger and current trace level, all set up while the class
 * initializes. The static fields fetch the TraceControl and TraceLogger modules through
 * SystemManager. The static block then registers a TraceSetting together with a
 * TraceLevelListener, so later level changes come back through setLevel and are read by isEnabled.
 * Callers such as TraceQueue check isEnabled before they use traceLogger.
 */
package cip.trace;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.ModuleCallbacks;
import cip.system.SystemManager;

class TraceLogHolder {

    /**
     * Declared before TRACE_LOGGER, so the setting is built from this initial DEFAULT value.
     */
    private static LogLevel logLevel = LogLevel.DEFAULT;
    /**
     * The class is looked up once and kept in traceControlClass. traceControlClass has no initializer, so its later
     * declaration does not reset the value set here.
     */
    final static ModuleCallbacks traceService = SystemManager.getModule(TraceLogHolder.traceControlClass == null ? (TraceLogHolder.traceControlClass = loadClass("cip.logger.TraceControl")) : TraceLogHolder.traceControlClass);
    final static TraceControl traceControl = (TraceControl)TraceLogHolder.traceService.getInterface(TraceLogHolder.traceControlClass == null ? (TraceLogHolder.traceControlClass = loadClass("cip.logger.TraceControl")) : TraceLogHolder.traceControlClass);
    final static ModuleCallbacks traceLoggerService = SystemManager.getModule(TraceLogHolder.traceLoggerClass == null ? (TraceLogHolder.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : TraceLogHolder.traceLoggerClass);
    final static TraceLogger traceLogger = (TraceLogger)TraceLogHolder.traceLoggerService.getInterface(TraceLogHolder.traceLoggerClass == null ? (TraceLogHolder.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : TraceLogHolder.traceLoggerClass);
    final static String PACKAGE_NAME = "cip.trace";
    final static String TRACE_NAME = "Trace";
    final static String EMPTY = "";
    /**
     * The level string is taken when the class initializes; later setLevel calls do not change
     * this setting object.
     */
    final static TraceSetting TRACE_LOGGER = new TraceSetting(PACKAGE_NAME,"debug",TRACE_NAME,EMPTY,TraceLogHolder.logLevel.toString());
    static TraceListener listener = new TraceLevelListener(); // implements TraceListener
    static Class traceLoggerClass;
    static Class traceControlClass;

    /**
     * Turns the checked ClassNotFoundException into an Error, so the lookup can run inside static
     * field initializers.
     */
    static Class loadClass(final String name) {

        try {
            return Class.forName(name);
        } catch (final ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }

    private TraceLogHolder() { }

    static boolean isEnabled(final LogLevel level) {
        return level.isEnabledAt(logLevel);
    }

    static LogLevel setLevel(LogLevel level){
        logLevel = level;
        return logLevel;
    }

    static {
        // Static blocks run after the field initializers above them, so traceControl and listener
        // are already set here.
        traceControl.register(TRACE_LOGGER, listener);
    }

}
