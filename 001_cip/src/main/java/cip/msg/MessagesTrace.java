/*
 * Sets up tracing for the messages package. When the class initializes, it fetches the
 * TraceControl and TraceLogger interfaces from SystemManager and registers the "cip.msg" category
 * with a listener. The trace manager can then push a new level through MessagesTraceListener into
 * setLevel, and isLoggable compares each requested level with that shared field.
 */
package cip.msg;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class MessagesTrace {
	
	private static LogLevel level = LogLevel.NOTICE_LEVEL;
	
	static final InterfaceProvider traceService;
	static final TraceControl traceManager;
	static final InterfaceProvider traceInterfaceService;
	static final TraceLogger traceInterface;
	
	static final String TRACE_NAME = "cip.msg";
	static final String TRACE_DISPLAYNAME = "Messages";
	static final String TRACE_TOOLTIP = "";
	/**
	 * Built during class initialization from level, which is declared earlier and so already holds
	 * NOTICE_LEVEL here.
	 */
	static final TraceSetting category = 
		new TraceSetting(TRACE_NAME,
				"debug",
				TRACE_DISPLAYNAME,
				TRACE_TOOLTIP,
				level.toString());
	static TraceListener listener = new MessagesTraceListener();
	static Class traceLogClass;
	static Class traceManagerClass;
	
	static {
	    // The first lookup loads and caches TraceControl's class; the next statement reuses the
	    // cached value.
	    traceService = SystemManager.getService(traceManagerClass == null ?
	            traceManagerClass = loadClass("cip.logger." + "TraceControl") : traceManagerClass);

	    traceManager = (TraceControl) 
        			traceService.getInterface(
        			        traceManagerClass == null ?
                	        traceManagerClass = loadClass("cip.logger." + "TraceControl") : traceManagerClass);
        	        	
	    traceInterfaceService = SystemManager.getService(traceLogClass == null ?
	            traceLogClass = loadClass("cip.logger." + "TraceLogger") : traceLogClass);   

		traceInterface = (TraceLogger) 
		      traceInterfaceService.getInterface(
	                traceLogClass == null ?
	                traceLogClass = loadClass("cip.logger." + "TraceLogger") : traceLogClass);		
		// Runs last, after traceManager is assigned, so the registration goes through the
		// looked-up interface.
		traceManager.addDebugSetting(category,listener);
	}
	
	static boolean isLoggable(LogLevel logLevel) {
		return logLevel.isAtLeast(level);
	}
	
	static LogLevel setLevel(LogLevel newLevel) {
		// Returns the new level as the value of the assignment.
		return (level = newLevel);
	}
	
	/**
	 * Prevents instantiation.
	 */
	private MessagesTrace() {
		// Constructor prevents the default constructor from being generated
	}

	static Class loadClass(String pstrClassName) {
		try {
			return Class.forName(pstrClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
