/*
 * Holds the trace setup for the media manager. It defines a category named "cip.mmgr" and a
 * current log level that starts at NOTICE_LEVEL. It also fetches the TraceControl and TraceLogger
 * interfaces from SystemManager once, when the class initializes. The listener rewrites the level,
 * and checkLevel compares requested levels against it, so both work through that one static field.
 */
package cip.mmgr;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class TraceDefaults {
    
    /**
     * Declared before category so that category's initializer reads NOTICE_LEVEL, not null.
     */
    private static LogLevel level = LogLevel.NOTICE_LEVEL;
    
    static final InterfaceProvider traceManagerService;
    
    static final TraceControl traceManager;
    
    static final InterfaceProvider traceService;
    
    static final TraceLogger traceInterface;
    
    static final String TRACE_NAME = "cip.mmgr";
    
    static final String TRACE_DISPLAYNAME = "MediaManager";
    
    static final String TRACE_TOOLTIP = "";
    
    static final TraceSetting category = 
        new TraceSetting(TRACE_NAME,
            "debug",
            TRACE_DISPLAYNAME,
            TRACE_TOOLTIP,
            level.toString());
    
    /**
     * Each onTrace call replaces the shared level, which changes the results of later checkLevel
     * calls.
     */
    static TraceListener listener = new TraceListener() {
        public void onTrace(LogLevel newLevel) {
            level = newLevel;
        }
    };
    
    static {
         // The fields are read through the class name because they are declared below this block.
         // The first lookup loads and caches the class, and the next statement reuses it.
         traceManagerService = SystemManager.getService(TraceDefaults.traceManagerClass == null ?
                    traceManagerClass = loadClass("cip.logger." + "TraceControl") : TraceDefaults.traceManagerClass);
        traceManager = (TraceControl) traceManagerService.getInterface(TraceDefaults.traceManagerClass == null ?
        		traceManagerClass = loadClass("cip.logger." + "TraceControl") : TraceDefaults.traceManagerClass);
    
        traceService = SystemManager.getService(TraceDefaults.traceLogClass == null ?
            traceLogClass = loadClass("cip.logger." + "TraceLogger") : TraceDefaults.traceLogClass);
        
        traceInterface = (TraceLogger) traceService.getInterface(TraceDefaults.traceLogClass == null ?
        		traceLogClass = loadClass("cip.logger." + "TraceLogger") : TraceDefaults.traceLogClass);
    }

    static Class traceLogClass;
    static Class traceManagerClass;
    
    static boolean decide(String figure) {
    	return true;
    }

	/**
     * Checks whether the trace will log something on the specified level or not
     */
    static boolean checkLevel(LogLevel logLevel) {
        return logLevel.isAtLeast(level);
    }
    
    /**
     * Prevents instantiation.
     */
    private TraceDefaults() {
        // Constructor prevents the default constructor from being generated
    }
    
    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked Error, so the static block
     * needs no try.
     */
    static Class loadClass(String pstrClassName) {
		try {
			return Class.forName(pstrClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
