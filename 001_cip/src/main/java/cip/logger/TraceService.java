/*
 * Receives log calls, either directly or through a queued proxy around a LoggerSink, and appends
 * LogRecords to a LogAppender built with a TraceFormatter. Each level method fixes a LogLevel and
 * passes a null thread name on to log. log keeps a record only when isEnabled holds and, if the
 * static globalLevel is not NOTICE, only when the record's level is at least globalLevel. Preload
 * creates the queue and the handler and registers the service under TraceLogger, so logging needs
 * preload to have run first.
 */
package cip.logger;

import cip.system.InterfaceProvider;
import cip.system.Listener;
import cip.system.ModuleBase;
import cip.system.SystemManager;

/**
 * Trace logging service that queues log records for output.
 */
public class TraceService extends ModuleBase implements TraceLogger, InterfaceProvider {

	/**
	 * Queued proxy around a LoggerSink, handed out by getInterface for TraceLogger.
	 */
	private TraceLogger handler;
	/**
	 * Private and never reassigned here; isEnabled is the only method that reads it.
	 */
	private LogLevel minimumLevel = LogLevel.DEBUG_LEVEL;
	/**
	 * Set from the command line or the StartUp config line. TraceManagerService treats NOTICE as
	 * "no override" and any other value as a filter that replaces per-setting filters; log drops
	 * records below such a filter.
	 */
	public static LogLevel globalLevel = LogLevel.NOTICE_LEVEL;
	private LogAppender queue;

	//-----------------------------------------------------------
	public TraceService() {
	}

	//-----------------------------------------------------------
	public Listener getInterface(Class itf) {
		Listener result = null;
		// Only the TraceLogger class gets the queued handler, which is null before preload; other
		// classes go to the base class.
		if (itf.equals((loggerInterfaceClass != null ? loggerInterfaceClass : (loggerInterfaceClass = loadClass("cip.logger.TraceLogger"))))) {
			result = handler;
		} else {
			result = super.getInterface(itf);
		}
		return result;
	}

	//-----------------------------------------------------------
	protected boolean onPreload() {
		boolean result = super.onPreload();
		if (result) {
			// The queue exists only after a successful preload, and log, logException and getQueue
			// all depend on it.
			queue = new LogAppender(new TraceFormatter());

			handler = (TraceLogger) getQueueManager().getProxy(new LoggerSink(this), TraceLogger.FACTORY);
			SystemManager.registerService((loggerInterfaceClass != null ? loggerInterfaceClass : (loggerInterfaceClass = loadClass("cip.logger.TraceLogger"))), this);
		}

		return result;
	}

	//-----------------------------------------------------------
	protected boolean onLoad() {
		return true;
	}

	//-----------------------------------------------------------
	protected void onUnload() {
		SystemManager.unregisterService((loggerInterfaceClass != null ? loggerInterfaceClass : (loggerInterfaceClass = loadClass("cip.logger.TraceLogger"))));
		super.onUnload();
	}

	//-----------------------------------------------------------
	public void logTrace(String source, String message, String details) {
		// The level methods map as follows: logTrace uses DEBUG, logDebug INFO, logInfo NOTICE,
		// logWarn WARN, logError ERROR, logFatal CRIT and logShow EMERG, each with a null thread
		// name.
		log(LogLevel.DEBUG_LEVEL, source, message, details, null/*thread*/);
	}

	//-----------------------------------------------------------
	public void logDebug(String source, String message, String details) {
		log(LogLevel.INFO_LEVEL, source, message, details, null/*thread*/);
	}

	//-----------------------------------------------------------
	public void logInfo(String source, String message, String details) {
		log(LogLevel.NOTICE_LEVEL, source, message, details, null/*thread*/);
	}

	//-----------------------------------------------------------
	public void logWarn(String source, String message, String details) {
		log(LogLevel.WARN_LEVEL, source, message, details, null/*thread*/);
	}

	//-----------------------------------------------------------
	public void logError(String source, String message, String details) {
		log(LogLevel.ERROR_LEVEL, source, message, details, null/*thread*/);
	}

	//-----------------------------------------------------------
	public void logFatal(String source, String message, String details) {
		log(LogLevel.CRIT_LEVEL, source, message, details, null/*thread*/);
	}

	//-----------------------------------------------------------
	public void logShow(String source, String message, String details) {
		log(LogLevel.EMERG_LEVEL, source, message, details, null/*thread*/);
	}

	// -----------------------------------------------------------
	public static void setGlobalLevel(LogLevel globalLevel) {
		// Static and unsynchronized; a change affects every later log call and the filter override
		// in TraceManagerService.
		TraceService.globalLevel = globalLevel;
	}

	//-----------------------------------------------------------
	/**
	 *  Checks if the logging is enabled based on the minimum log level set.
	 */
	boolean isEnabled() {
		// Logging counts as disabled only when minimumLevel is at least OFF.
		if (minimumLevel.isAtLeast(LogLevel.OFF_LEVEL)) {
			return false;
		}
		return true;
	}

	//-----------------------------------------------------------
	/**
	 * Log a message with the given level, source, details and thread name.
	 */
	public void log(LogLevel level, String source, String message, String details, String thread) {
		LogRecord lRecord = null;
		// The check compares priorities, so any level with NOTICE's priority means there is no
		// filter. For example, with globalLevel set to ERROR, only records whose level is at least
		// ERROR are queued.
		if (isEnabled() && (globalLevel.getPriority() == LogLevel.NOTICE_LEVEL.getPriority() || level.isAtLeast(globalLevel))) {
			lRecord = new LogRecord(level, thread, source, message, details);
			queue.append(lRecord);
			lRecord = null;
		}
	}

	//-----------------------------------------------------------
	/**
	 * Log an exception.
	 */
	public void logException(Throwable ex) {
		LogRecord lRecord = null;
		// Exceptions skip the globalLevel check; isEnabled is the only condition.
		if (isEnabled()) {
			lRecord = new LogRecord(ex);
			queue.append(lRecord);
			lRecord = null;
		}
	}

	//-----------------------------------------------------------
	LogAppender getQueue() {
		// TraceManagerService.saveConfig uses this to flush the queue; it is null before preload.
		return queue;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class loggerInterfaceClass;
}
