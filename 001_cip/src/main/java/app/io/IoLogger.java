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
	static final InterfaceProvider hModule = SystemManager.getService(IoLogger.hClass == null ? (IoLogger.hClass = loadClass("cip.logger.TraceControl")) : IoLogger.hClass);
    /**
     * Static fields initialize top to bottom. hClass is still null on first use, so loadClass
     * fills the cache and later fields reuse it.
     */
    static final TraceControl hLogger = (TraceControl) IoLogger.hModule.getInterface(IoLogger.hClass == null ? (IoLogger.hClass = loadClass("cip.logger.TraceControl")) : IoLogger.hClass);

    // Logger modules bindings
	static final InterfaceProvider jModule = SystemManager.getService(IoLogger.jClass == null ? (IoLogger.jClass = loadClass("cip.logger.TraceLogger")) : IoLogger.jClass);
    static final TraceLogger jLogger = (TraceLogger) IoLogger.jModule.getInterface(IoLogger.jClass == null ? (IoLogger.jClass = loadClass("cip.logger.TraceLogger")) : IoLogger.jClass);

	// Debug settings
    static final String SOURCE_NAME = "cip.io";
    static final String SUBSYSTEM_NAME = "IO";
    static final String EMPTY_DETAIL = "";
    static final TraceSetting logSource = new TraceSetting(SOURCE_NAME, "debug", SUBSYSTEM_NAME, EMPTY_DETAIL, LogLevel.NOTICE_LEVEL.toString());
    
	// Local listener
	static TraceListener logListener;

	// Cached logger classes
	static Class jClass;
	/**
	 * These fields take no initializer. An explicit "= null" would run after the lookups above and
	 * clear the cached classes.
	 */
	static Class hClass;

	private IoLogger() {}

  	// Add this log source
	
	static {
	    // Runs after all static fields, so hLogger is already bound. Until the listener reports a
	    // level, the level stays at NOTICE.
	    logListener = new LogLevelListener();
		// Attach the listener together with the log source
		hLogger.addDebugSetting(logSource, logListener);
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
