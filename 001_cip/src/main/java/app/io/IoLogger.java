package app.io;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * Static logger wrapper for the io package.
 */
class IoLogger extends Object {
	
	// Current log level, default
	private static LogLevel level = LogLevel.NOTICE_LEVEL;

	// Logger subsystem bindings
	static final InterfaceProvider traceControlService = SystemManager.getService(IoLogger.traceControlClass == null ? (IoLogger.traceControlClass = loadClass("cip.logger.TraceControl")) : IoLogger.traceControlClass);
    /**
     * Static fields initialize top to bottom. traceControlClass is still null on first use, so loadClass
     * fills the cache and later fields reuse it.
     */
    static final TraceControl traceControl = (TraceControl) IoLogger.traceControlService.getInterface(IoLogger.traceControlClass == null ? (IoLogger.traceControlClass = loadClass("cip.logger.TraceControl")) : IoLogger.traceControlClass);

    // Logger modules bindings
	static final InterfaceProvider traceLoggerService = SystemManager.getService(IoLogger.traceLoggerClass == null ? (IoLogger.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : IoLogger.traceLoggerClass);
    static final TraceLogger traceLogger = (TraceLogger) IoLogger.traceLoggerService.getInterface(IoLogger.traceLoggerClass == null ? (IoLogger.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : IoLogger.traceLoggerClass);

	// Debug settings
    static final String SOURCE_NAME = "cip.io";
    static final String SUBSYSTEM_NAME = "IO";
    static final String EMPTY_DETAIL = "";
    static final TraceSetting logSource = new TraceSetting(SOURCE_NAME, "debug", SUBSYSTEM_NAME, EMPTY_DETAIL, LogLevel.NOTICE_LEVEL.toString());
    
	// Local listener
	static TraceListener logListener;

	// Cached logger classes
	static Class traceLoggerClass;
	/**
	 * These fields take no initializer. An explicit "= null" would run after the lookups above and
	 * clear the cached classes.
	 */
	static Class traceControlClass;

	private IoLogger() {}

  	// Add this log source
	
	static {
	    // Runs after all static fields, so traceControl is already bound. Until the listener reports a
	    // level, the level stays at NOTICE.
	    logListener = new LogLevelListener();
		// Attach the listener together with the log source
		traceControl.addDebugSetting(logSource, logListener);
	}

	/**
	 * Returns true if the passed level is currently enabled.
	 * @param testFor the level to test for
	 * @return true if actively logging
	 */
	static boolean isEnabled(LogLevel testFor) {
	    // Compares against the level last set by the listener, using LogLevel.isAtLeast for the
	    // ordering.
	    return testFor.isAtLeast(level);
	}

	/**
	 * Loads a class by fully qualified name.
	 * A missing class is rethrown as NoClassDefFoundError.
	 */
	static Class loadClass(final String className) {
	    Class retClass;
	    try {
	    	retClass = Class.forName(className);
	    }
	    catch(ClassNotFoundException cnfe) {
	    	// Converted to an Error because static field initializers cannot throw checked
	    	// exceptions.
	    	throw new NoClassDefFoundError(cnfe.getMessage());
	    }
	    return retClass;
	}

	/**
	 * Sets the current log level
	 * Called by the the log listener
	 * @param newLevel the level to switch
	 * @return newLevel the level set
	 */
	static LogLevel setLevel(LogLevel newLevel) {
	    level = newLevel;
	    return newLevel;
	}
	
}
