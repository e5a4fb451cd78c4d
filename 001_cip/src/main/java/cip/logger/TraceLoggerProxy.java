package cip.logger;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Proxy that sends trace log requests as messages to the trace service.
 */
public final class TraceLoggerProxy extends Proxy implements TraceLogger {

	private static final short LOG_MESSAGE = 1;
	private static final short LOG_EXCEPTION = 2;

	//------------------------------------------------------------
	public TraceLoggerProxy(MessageSink2 sink) {
		super(sink);
	}

	//-----------------------------------------------------------
	public void logTrace(String source, String message, String details) {
		// Same level mapping as TraceService: each method name maps to the level one step below
		// it.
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

	/**
	 * @param ex Exception which is actually logged.
	 */
	public void logException(Throwable ex) {
		// Exception messages carry no thread name.
		getSink().sinkMessage(new Message(TraceLogger.FACTORY, this, LOG_EXCEPTION, ex));
	}

	//-----------------------------------------------------------
	/**
	 * Sends a log message; the current thread name is used
	 * when no thread name is given.
	 */
	public void log(LogLevel level, String source, String message, String details, String reqThreadName) {
		String thrName;
		// A null thread name is replaced by the calling thread's name before the message is sent.
		if (reqThreadName == null) {
			thrName = currentThreadName();
		} else {
			thrName = reqThreadName;
		}
		getSink().sinkMessage(new Message(TraceLogger.FACTORY, this, LOG_MESSAGE, level, source, message, details, thrName));
	}

	//-----------------------------------------------------------
	private String currentThreadName() {
		Thread currentThread = Thread.currentThread();
		return currentThread.getName();
	}
}
