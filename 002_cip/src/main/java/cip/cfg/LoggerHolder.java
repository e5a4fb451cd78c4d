package cip.cfg;

import cip.logger.LogLevel;
import cip.logger.TraceSetting;
import cip.logger.TraceListener;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.ModuleCallbacks;
import cip.system.SystemManager;

/**
 * Logger holder for this package
 */
class LoggerHolder
{
	/**
	 * Log level that this package uses
	 */
	private static LogLevel logLevel = LogLevel.DEBUG;	 // debug level

	/**
	 * handler service
	 */
	static final ModuleCallbacks handlerService = SystemManager.getModule
	                                 (LoggerHolder.handlerClass == null ? (LoggerHolder.handlerClass = LoggerHolder.loadClass
	                                		 ("cip.logger.TraceControl")) : LoggerHolder.handlerClass);

	/**
	 * handler
	 */
	static final TraceControl handler = (TraceControl) handlerService.getInterface
	                                                         (LoggerHolder.handlerClass == null ? (LoggerHolder.handlerClass = LoggerHolder.loadClass
	                                                                  ("cip.logger.TraceControl")) : LoggerHolder.handlerClass);

	/**
	 * log service
	 */
	static final ModuleCallbacks loggerService = SystemManager.getModule
	                                  (LoggerHolder.loggerClass == null ? (LoggerHolder.loggerClass = LoggerHolder.loadClass
	                                		  ("cip.logger.TraceLogger")) : LoggerHolder.loggerClass);

	/**
	 * logger
	 */
	static final TraceLogger logger = (TraceLogger)loggerService.getInterface
	                                       (LoggerHolder.loggerClass == null ? (LoggerHolder.loggerClass = LoggerHolder.loadClass
	                                    		   ("cip.logger.TraceLogger")) : LoggerHolder.loggerClass);
	
	/**
	 * package name
	 */
	static final String packageName = "cip.cfg";
	
	/**
	 * component name
	 */
	static final String componentName = "Config";
	
	/**
	 * detail messages
	 */
	static final String details = "";
	
	/**
	 * Trace specification used for tracing
	 */
	static final TraceSetting logContext = new TraceSetting(packageName,
	                                                    "debug",
	                                                    componentName, details);
	
	/**
	 * sink that applies log level changes
	 */
	static TraceListener logSink = new LogLevelApplier();
	
	/**
	 * logger class
	 */
	static Class loggerClass;
	
	/**
	 * handler class
	 */
	static Class handlerClass;


	/**
	 * Prevent unnecessary instantiation
	 */
	private LoggerHolder()
	{
		// nothing
	}


	/**
	 * See if the passed level is compliant with this components trace level
	 * 
	 * @param level The input level
	 * @return true if loggable
	 */
	static boolean isLoggable(LogLevel level)
	{
		// The package level starts at DEBUG and changes only through setLevel, so the result
		// follows the latest level passed in by LogLevelApplier.
		return level.isEnabledAt(logLevel);
	}


	/**
	 * Get the class for the input name
	 * 
	 * @param className The input name
	 * @return The class
	 */
	static Class loadClass(String className)
	{
		// The static initializers above run in textual order and find handlerClass or loggerClass
		// still null on first use. Each class is loaded here once and cached for the paired
		// lookup.
		try
		{
			// Static field initializers cannot throw a checked exception, so a missing class
			// surfaces as NoClassDefFoundError while this class initializes.
			return Class.forName(className);
		}
		catch (final ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError
			                                 (cnfe.getMessage());
		}
	}

	/**
	 * Sets the log level
	 * 
	 * @param newLevel the new level
	 * @return the new level
	 */
	static LogLevel setLevel(final LogLevel newLevel)
	{
		// The new level takes effect for every later isLoggable call in the package.
		logLevel = newLevel;
		return newLevel;
	}

}
