package cip.system;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;

/**
 * Holds only static state. The private constructor keeps it from being instantiated.
 */
class LoggerBinding
{
    private static LogLevel level = LogLevel.NOTICE_LEVEL;

	/* package private */static InterfaceProvider loggerModule =
	        SystemManager.getService((LoggerBinding.loggerHandlerClass == null) ? (LoggerBinding.loggerHandlerClass = loadClass("cip.logger.TraceControl")) : LoggerBinding.loggerHandlerClass);
	/* package private */static TraceControl loggerHandler;
	/* package private */static InterfaceProvider logModule =
	        SystemManager.getService((LoggerBinding.logHandlerClass == null) ? (LoggerBinding.logHandlerClass = loadClass("cip.logger.TraceLogger")) : LoggerBinding.logHandlerClass);
	/* package private */static TraceLogger logHandler;
	/* package private */static final String SUBSYSTEM = "cip.sys";
	/* package private */static final String COMPONENT = "System";
	/* package private */static final String NO_DETAIL = "";
	/* package private */static final TraceSetting LOG_SOURCE =
		    new TraceSetting(SUBSYSTEM, "debug", COMPONENT, NO_DETAIL, level.toString());
	/* package private */static TraceListener appender = new DefaultLogHandler();
    /**
     * These have no initializers. The static field initializers above assign them while the class
     * initializes, and an initializer here would reset them to null.
     */
    static Class logHandlerClass;
    static Class loggerHandlerClass;
    
	private LoggerBinding() { }
	
	/**
	 * Binds to the underlying logging system, one step per call: first the
	 * logger services, then their interfaces.
	 * 
	 * @return true if both logger interfaces were already bound, otherwise
	 * false while binding is still in progress
	 */
	/* package private */static boolean bindLogger()
	{
		// First step: if either service is missing, look both up again and report false. The
		// interfaces are fetched on a later call.
		if ((loggerModule == null) || (logModule == null))
		{
			loggerModule = SystemManager.getService(
					(loggerHandlerClass == null) ? (loggerHandlerClass = loadClass("cip.logger.TraceControl")) : loggerHandlerClass);
			logModule = SystemManager.getService(((logHandlerClass == null) ? (logHandlerClass = loadClass("cip.logger.TraceLogger")) : logHandlerClass));

			return false;
		} 
		else if ((loggerHandler == null) || (logHandler == null))
		{
			// Second step: fetch both interfaces and report false. Only a later call with
			// everything bound returns true.
			loggerHandler = (TraceControl)loggerModule.getInterface((loggerHandlerClass == null) ? (loggerHandlerClass = loadClass("cip.logger.TraceControl")) : loggerHandlerClass);
			logHandler = (TraceLogger)logModule.getInterface((logHandlerClass == null) ? (logHandlerClass = loadClass("cip.logger.TraceLogger")) : logHandlerClass);

			if (loggerHandler != null)
			{ 
				// Registers LOG_SOURCE with the appender as soon as this handler is available.
				loggerHandler.addDebugSetting(LOG_SOURCE, appender);
			}

			return false;
		}
		
		return (true);
	}
	
    /**
     * Tells whether logging should be performed at the specified level
     * This is determined by the log level being equal to or greater than
     * the currently set log level.
     * 
     * @param testLevel the log level being evaluated
     * 
     * @return true if the specified log level is at least the current trace level
     * 
     */
    /* package private */static boolean isEnabled(LogLevel testLevel)
    {
        boolean rc = false;
        
        // Until binding has finished every level reports disabled, so early log calls are dropped.
        // Each check also advances binding by one step.
        if (LoggerBinding.bindLogger())
        {
            rc = testLevel.isAtLeast(level);
        }
        
        return (rc);
    }
    
    static Class loadClass(String className)  {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Rethrown as an Error so it can be thrown from static field initializers, which
			// cannot throw checked exceptions.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
    
    /**
     * Affects only isEnabled. LOG_SOURCE keeps the level text it took when the class initialized.
     */
    static LogLevel setLevel(LogLevel newLevel) { level = newLevel; return level; }
}
