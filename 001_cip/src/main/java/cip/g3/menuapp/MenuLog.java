/*
 * Static logging hub for the menu. At class load it fetches the trace control and trace logger
 * services and builds the menu's debug trace setting. isLoggable gates trace calls against a level
 * that MenuLogListener updates.
 */
package cip.g3.menuapp;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class MenuLog
{
	/**
	 * Starts at NOTICE and stays there until setLogLevel changes it.
	 */
	private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;

	/**
	 * The class lookups use fields declared further down; those fields have no initializer, so
	 * values stored during class initialization persist.
	 */
	static final InterfaceProvider logger = SystemManager.getService((MenuLog.logHandlerClass == null) ? (MenuLog.logHandlerClass = loadClass("cip.logger.TraceControl")) : MenuLog.logHandlerClass);
	static final TraceControl logHandler = (TraceControl) logger.getInterface((MenuLog.logHandlerClass == null) ? (MenuLog.logHandlerClass = loadClass("cip.logger.TraceControl")) : MenuLog.logHandlerClass);
	static final InterfaceProvider logProvider = SystemManager.getService((MenuLog.logServiceClass == null) ? (MenuLog.logServiceClass = loadClass("cip.logger.TraceLogger")) : MenuLog.logServiceClass);
	static final TraceLogger logService = (TraceLogger) logProvider.getInterface((MenuLog.logServiceClass == null) ? (MenuLog.logServiceClass = loadClass("cip.logger.TraceLogger")) : MenuLog.logServiceClass);

	static final String LOG_MODULE = "cip.menuapp";
	static final String LOG_TYPE = "MenuApp";
	static final String LOG_EMPTY = "";
	static final TraceSetting menuLogger;

	static
	{
		// Built once from the starting level's text; later setLogLevel calls do not alter it.
		menuLogger = new TraceSetting(LOG_MODULE, "debug", LOG_TYPE, LOG_EMPTY, logLevel.toString());
	}

	static TraceListener logListener = new MenuLogListener();

	private MenuLog()
	{
	}

	static boolean isLoggable(LogLevel inLevel)
	{
		return inLevel.isAtLeast(logLevel);
	}
    static Class logServiceClass;
    static Class logHandlerClass;

	static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static LogLevel setLogLevel(LogLevel level)
	{
		logLevel = level;
		return logLevel;
	}
}
