/*
 * Holds this package's trace settings. When the class loads, it looks up the trace control and
 * trace logger services by class and registers an XmlLogListener under the XML tag. It also keeps
 * a level threshold, which callers check with isLoggable before they build a message.
 */
package ipphone.xml;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * tracing and logging APIs
 *
 */
class XmlLogger {

    private static LogLevel logLevel = LogLevel.DEFAULT;

    /*
     * Setup the trace/logging mechanism.
     */
    static final InterfaceProvider logSystem = SystemManager.getService(XmlLogger.traceControlClass == null? (XmlLogger.traceControlClass=loadClass("cip.logger.TraceControl")):XmlLogger.traceControlClass);
    static final cip.logger.TraceControl loggerInterface = (cip.logger.TraceControl)logSystem.getInterface(XmlLogger.traceControlClass == null? (XmlLogger.traceControlClass=loadClass("cip.logger.TraceControl")):XmlLogger.traceControlClass);
    static final InterfaceProvider traceLoggerService = SystemManager.getService(XmlLogger.traceLoggerClass == null? (XmlLogger.traceLoggerClass=loadClass("cip.logger.TraceLogger")):XmlLogger.traceLoggerClass);
    static final cip.logger.TraceLogger traceLogger = (cip.logger.TraceLogger)traceLoggerService.getInterface(XmlLogger.traceLoggerClass == null? (XmlLogger.traceLoggerClass=loadClass("cip.logger.TraceLogger")):XmlLogger.traceLoggerClass);
    static final String PACKAGE_NAME = "cip.xml";
    static final String TAG = "XML";
    static final String EMPTY_CONTEXT = "";
    /**
     * This is built with the level current at class load, so a later setLogLevel changes what
     * isLoggable returns but not this setting.
     */
    static final TraceSetting loggerInfo = new TraceSetting(PACKAGE_NAME, "debug", TAG, EMPTY_CONTEXT, logLevel.toString());
    static TraceListener logSink = new XmlLogListener();
	static Class traceLoggerClass;
	static Class traceControlClass;

    static {
        loggerInterface.register(loggerInfo, logSink);
    }

    private XmlLogger() {
    }

    /**
     * True when level is at or above the current threshold.
     */
    static boolean isLoggable(LogLevel level) {
        return level.isAtLeast(logLevel);
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Stores the new level and returns it.
     */
    static LogLevel setLogLevel(LogLevel l) {
        return logLevel = l;
    }
}
