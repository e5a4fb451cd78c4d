package cip.logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Provide a representation for a single log message. It contains information
 * that is relevant for display or transport across an RPC.
 */

class LogRecord
{
	// The log level that this record represents
	private LogLevel level;
	
	// The name of the thread that originated this trace
	private String threadName;

	// an exception object
	private Throwable throwable;
	
	// The source of the message
	private String source;
	
	// the user-defined message
	private String message;

	// the trace details
	private String details;

	// flag to indicate if this is an exception
	private boolean fromThrowable;

	// the timestamp when the trace was generated
	private long timestamp;
	


	/**
	 * Create a log record from the exception that we have been given.
	 * @param e Exception. 
	 */
	public LogRecord(Throwable e)
	{
		// Exception records leave level, source, message and details null. getLevel returns null
		// for them, while the string getters return "".
		throwable = e;
		timestamp = System.currentTimeMillis();
		fromThrowable = true;
	}


	/**
	 * Create a component entry. 
	 * @param lvl the level of the log (DEBUG, INFO, CRIT, ...)
	 * @param threadName the name of the thread that is logging the message
	 * @param msg The message.
	 * @param trace Internal trace info.
	 * @param component The component that created the log message.
	 */
	public LogRecord(
		LogLevel lvl,
		String threadName,
		String msg,
		String trace,
		String component) {

        source = component;
        level = lvl;
        
        this.threadName = threadName;
        message = msg;
        details = trace;
		timestamp = System.currentTimeMillis();
		fromThrowable = false;		
	}



	/**
	 * Return the log level for this record
	 * 
	 * @return the log level of the trace
	 */
	public LogLevel	getLevel()		{ return level;}


	/**
	 * Retrieve the source for this record.

	 * @return a string containing the source of this trace
	 */
	public String getSource()
	{
		// Null fields read as empty strings, so callers of these getters never get null.
		if (source == null) return "";
		return source;
	}

	/**
	 * Retrieve the message for this record.

	 * @return the message
	 */
	public String getMessage()
	{
		if (message == null) return "";
		return message;
	}

	/**
	 * Get any details for this component entry.

	 * @return a string containing trace details
	 */
	public String getDetails()
	{
		if (details == null) return "";
		return details;
	}
	

	/**
	 * Return the stacktrace of the throwable, if it is not null
	 */
	public String
	getStackTrace()
	{
		// Only exception records carry a throwable. All other records return "".
		if( throwable == null )
			return "";
		StringWriter output = new StringWriter();

		throwable.printStackTrace(new PrintWriter(output));
		return output.toString();
	}


	/**
	 * Return the name of the originating thread.

	 * @return a string containing the thread name
	 */
	public String getThreadName()
	{
		// Without a stored name, this caches the name of the thread calling the getter, which need
		// not be the thread that logged.
		if (threadName == null) threadName = Thread.currentThread().getName();
		return threadName;
	}

	
	/**
	 * Return whether this record represents an exception.
	 */
	public boolean isThrowable() { return fromThrowable; }
}
