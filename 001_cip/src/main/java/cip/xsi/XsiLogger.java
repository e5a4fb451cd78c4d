/*
 * Holds the xsi package's trace logger and level threshold. Static initialisation looks up the
 * TraceControl and TraceLogger services through SystemManager, then registers a TraceSetting with
 * an XsiTraceListener. The static fields must stay in their textual order, because each
 * initialiser uses the ones above it.
 */
package cip.xsi;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceLogger;
import cip.logger.TraceControl;
import cip.logger.TraceSetting;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class XsiLogger {

    private XsiLogger () { }

    private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;


    static boolean isLoggable(LogLevel logLevel) {
        // The qualified name is needed because the parameter shadows the field of the same name.
        return logLevel.isAtLeast(XsiLogger.logLevel);
    }

    final static InterfaceProvider registrarHandle =
            SystemManager.getService(XsiLogger.traceControlClass  ==  null ? XsiLogger.traceControlClass = loadClass("cip.logger.TraceControl")
                                                 : XsiLogger.traceControlClass);

    /**
     * The ternary reuses the class cached by the line above, or loads and caches it if still null.
     */
    final static TraceControl registrar =
         (TraceControl)registrarHandle.getInterface(XsiLogger.traceControlClass  ==  null ? 
                                                             XsiLogger.traceControlClass = loadClass("cip.logger.TraceControl")
                                                         : XsiLogger.traceControlClass);

    final static InterfaceProvider traceLoggerService =
             SystemManager.getService(XsiLogger.traceLoggerClass  ==  null ? XsiLogger.traceLoggerClass = loadClass("cip.logger.TraceLogger")
                                                  : XsiLogger.traceLoggerClass);
    final static TraceLogger logger =
         (TraceLogger)traceLoggerService.getInterface(XsiLogger.traceLoggerClass  ==  null ? 
                                                      XsiLogger.traceLoggerClass = loadClass("cip.logger.TraceLogger")
                                                  : XsiLogger.traceLoggerClass);

    static final String packageName = "cip.xsi";
    static final String componentName = "Xsi";
    static final String subsystemSuffix = "";
    /**
     * The level string is captured once, at class load. setLogLevel changes only the field that
     * isLoggable reads.
     */
    final static TraceSetting logContext =
         new TraceSetting(packageName,"debug",componentName,
                          subsystemSuffix,logLevel.toString());
    static TraceListener logHandler = new XsiTraceListener();

    static {
        registrar.addDebugSetting(logContext, logHandler);
    }
    /**
     * Referenced above only by qualified name, which Java allows before the declaration. With no
     * initialiser here, the values cached above are not reset.
     */
    static Class traceLoggerClass;
    static Class traceControlClass;

    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static LogLevel setLogLevel (LogLevel logLevel) {
        XsiLogger.logLevel = logLevel;
        return XsiLogger.logLevel;
    }
}
