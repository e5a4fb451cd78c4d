package cip.logger;

import cip.trace.JavaTracer;
import cip.util.RingBuffer;

/**
 * LogAppender provides an object to determine the appropriate handling of a log message. 
 */
class LogAppender
{	
	// the formatter that we use for preparing the trace string
	protected TraceFormatter formatter;
	
	// the number of traces to hold in the ring buffer
	protected int bufferSize = 32;

	// the ring buffer
	protected RingBuffer buffer;


	/**
	 * Construct the appender for use.
	 */
    public LogAppender()
    {
        // initialize the trace buffer
        buffer = new RingBuffer(bufferSize);
    }


	/**
	 * Construct the appender for use with a given formatter.
	 */
    public LogAppender(TraceFormatter formatter)
    {
        // save the formatter
        this.formatter = formatter;

        // initialize the trace buffer
        buffer = new RingBuffer(bufferSize);
    }

    
    /**
     * Append the trace to the output log file.
     */
    public void append(LogRecord record)
    {
        // LogLevel does not override equals, so these tests match the shared constants only by
        // identity. Any other instance falls through to category 0.
        LogLevel level = record.getLevel();

        // Exception records go only to the trace file, formatted with their time. They are not
        // printed to the console.
        if (record.isThrowable())
        {
            // send the exception with its time to the file
            JavaTracer.writeTrace(4194304, formatter.formatWithTime(record));
        }
        else
        {
            // format the message to display
            String message = formatter.formatMessage(record);

            // print the message to console
            System.out.println( message );

            // send the message to the file
            if (LogLevel.DEBUG_LEVEL.equals(level))
            {
                // DEBUG and EMERG share the category used for exception records.
                JavaTracer.writeTrace(4194304, message);
            }
            else if (LogLevel.INFO_LEVEL.equals(level))
            {
                // INFO and NOTICE share one category.
                JavaTracer.writeTrace(1048576, message);
            }
            else if (LogLevel.NOTICE_LEVEL.equals(level))
            {
                JavaTracer.writeTrace(1048576, message);
            }
            else if (LogLevel.WARN_LEVEL.equals(level))
            {
                JavaTracer.writeTrace(524288, message);
            }
            else if (LogLevel.ERROR_LEVEL.equals(level))
            {
                // ERROR, CRIT and ALERT share one category.
                JavaTracer.writeTrace(65536, message);
            }
            else if (LogLevel.CRIT_LEVEL.equals(level))
            {
                JavaTracer.writeTrace(65536, message);
            }
            else if (LogLevel.ALERT_LEVEL.equals(level))
            {
                JavaTracer.writeTrace(65536, message);
            }
            else if (LogLevel.EMERG_LEVEL.equals(level))
            {
                JavaTracer.writeTrace(4194304, message);
            }
            else
            {
                // OFF and any level instance other than the shared constants land here.
                JavaTracer.writeTrace(0, message);
            }
        }
    }

    
	/**
	 * Flush the appender.
	 */
	public void flush()
    {
		
	}

	
    /**
     * Finalize the appender.
     */
    protected void finalize()
    {
        // flush the Java trace file
        JavaTracer.FlushFileTrace();
    }
}
