/*
 * Static holder for this package's logger. Class loading looks up the TraceControl and TraceLogger
 * services through SystemManager, then registers a debug setting for the cip.srvc package with a
 * LogListener. isLoggable compares a level with the current one, which starts at NOTICE and is
 * changed through setLogLevel.
 */
package cip.service;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 *	Logger Handler
 *	
 */

class Log
{
	private Log()
	{
	}

	static boolean isLoggable(LogLevel loglevel)
	{
		return loglevel.isAtLeast(logLevel);
	}

	static LogLevel setLogLevel(LogLevel loglevel)
	{
		logLevel = loglevel;
		return logLevel;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so a lookup failure aborts class
	 * initialization instead of being caught.
	 */
	static Class loadClass(String s)
	{
		try
		{
            return java.lang.Class.forName(s);
		}
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

    /**
     * Declared before the static block, so it is already set when LOG_DESCRIPTOR reads its string
     * form there.
     */
    private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;
    static final InterfaceProvider registrarHost;
    static Class registrarClass;
    static final cip.logger.TraceControl registrar;
    static final InterfaceProvider loggerHost;
    static Class traceLoggerClass;
    static final cip.logger.TraceLogger logger;
    static final String LOG_PACKAGE = "cip.srvc";
    static final String LOG_SOURCE = "Services";
    static final String LOG_EMPTY = "";
    static final TraceSetting LOG_DESCRIPTOR;
    static TraceListener listener;

	static 
	{
	    registrarHost = SystemManager.getService(registrarClass == null ? (registrarClass = loadClass("cip.logger.TraceControl")) : registrarClass);
	    registrar = (cip.logger.TraceControl)registrarHost.getInterface(registrarClass == null ? (registrarClass = loadClass("cip.logger.TraceControl")) : registrarClass);
	    loggerHost = SystemManager.getService(traceLoggerClass == null ? (traceLoggerClass = loadClass("cip.logger.TraceLogger")) : traceLoggerClass);
	    logger = (cip.logger.TraceLogger)loggerHost.getInterface(traceLoggerClass == null ? (traceLoggerClass = loadClass("cip.logger.TraceLogger")) : traceLoggerClass);
	    LOG_DESCRIPTOR = new TraceSetting("cip.srvc", "debug", "Services", LOG_EMPTY, logLevel.toString());
	    listener = new LogListener();
	    registrar.addDebugSetting(LOG_DESCRIPTOR, listener);
	}

}
