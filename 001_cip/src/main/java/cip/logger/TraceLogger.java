package cip.logger;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 */
public interface TraceLogger extends Listener {

	/**
	 * Creates TraceLoggerProxy, which sends each call as a message. Implementations map the method
	 * names to levels one step lower: logTrace to DEBUG, logDebug to INFO, logInfo to NOTICE,
	 * logFatal to CRIT and logShow to EMERG.
	 */
	MessageFamily FACTORY = new TraceLoggerFactory();

	/**
	 * Log a trace infomation, if trace enabled.
	 * 
	 * @param source
	 * @param message
	 * @param details
	 */
	void logTrace(String source, String message, String details);

	/**
	 * Log a debug information, if debug enabled.
	 * 
	 * @param source
	 * @param message
	 * @param details
	 */
	void logDebug(String source, String message, String details);

	/**
	 * Log a information.
	 * 
	 * @param source
	 * @param message
	 * @param details
	 */
	void logInfo(String source, String message, String details);

	/**
	 * Log a warning information.
	 * 
	 * @param source
	 * @param message
	 * @param details
	 */
	void logWarn(String source, String message, String details);

	/**
	 * Log an error information.
	 * 
	 * @param source
	 * @param message
	 * @param details
	 */
	void logError(String source, String message, String details);

	/**
	 * Log fatal information.
	 * 
	 * @param source
	 * @param message
	 * @param details
	 */
	void logFatal(String source, String message, String details);

	/**
	 * Log information.
	 * 
	 * @param source
	 * @param message
	 * @param details
	 */
	void logShow(String source, String message, String details);

	/**
	 * @param ex Exception which is actually logged.
	 */
	void logException(Throwable ex);

	/**
	 * Log with a level directly and current thread name as default.
	 */
	void log(LogLevel level, String source, String message, String details, String threadName);

	// The same calls under the names that callers use, by level as above.
	default void trace(String s, String m, String d) { logTrace(s, m, d); }
	default void debug(String s, String m, String d) { logTrace(s, m, d); }
	default void d(String s, String m, String d) { logTrace(s, m, d); }
	default void info(String s, String m, String d) { logDebug(s, m, d); }
	default void notice(String s, String m, String d) { logInfo(s, m, d); }
	default void warn(String s, String m, String d) { logWarn(s, m, d); }
	default void warning(String s, String m, String d) { logWarn(s, m, d); }
	default void logWarning(String s, String m, String d) { logWarn(s, m, d); }
	default void error(String s, String m, String d) { logError(s, m, d); }
	default void e(String s, String m, String d) { logError(s, m, d); }
	default void crit(String s, String m, String d) { logFatal(s, m, d); }
	default void fatal(String s, String m, String d) { logFatal(s, m, d); }
	default void exception(Throwable t) { logException(t); }
	default void traceException(Throwable t) { logException(t); }
	default void logThrowable(Throwable t) { logException(t); }
	default void log(LogLevel level, String s, String m, String d) { log(level, s, m, d, null); }
	default void log(String s, String m, String d) { logTrace(s, m, d); }
	default void severe(String s, String m, String d) { logShow(s, m, d); }
	default void log(Throwable t) { logException(t); }
	default void debug(Throwable t) { logException(t); }
	default void fatal(Throwable t) { logException(t); }
};
