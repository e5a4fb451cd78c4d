package cip.logger;

import cip.util.TimeFormat;

/**
 * Formats the trace into the string.
 */
class TraceFormatter {

	//------------------------------------------------------------
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final int INITIAL_CAPACITY = 256;
	/**
	 * Buffer capacity above which a new buffer is created.
	 */
	public static final int MAX_CAPACITY = 1024;
	/**
	 * A single shared buffer reused by every call, with no synchronization. Each result is
	 * returned as its own String.
	 */
	StringBuffer buffer = new StringBuffer(INITIAL_CAPACITY);

	//------------------------------------------------------------
	public TraceFormatter() {
	}

	//------------------------------------------------------------
	/**
	 * Formats the thread name, message, details and source of the record.
	 */
	public String formatMessage(LogRecord event) {
		// A buffer that grew past MAX_CAPACITY on a long record is replaced to release its memory.
		// Otherwise it is only cleared.
		if (buffer.capacity() > MAX_CAPACITY) {
			buffer = new StringBuffer(INITIAL_CAPACITY);
		} else {
			buffer.setLength(0);
		}
		buffer.append(event.getThreadName());
		// A null message throws. An empty message leaves out the "|message:details" part, for
		// example "main|Started:ok - Boot" versus "main - Boot".
		if (!event.getMessage().equals("")) {
			buffer.append("|");
			buffer.append(event.getMessage());
			buffer.append(":");
			buffer.append(event.getDetails());
		}
		buffer.append(" - ");
		buffer.append(event.getSource());
		return buffer.toString();
	}

	/**
	 * Formats the current time together with the stack trace of the record.
	 */
	public String formatWithTime(LogRecord event) {
		// No capacity check here, so a long stack trace keeps the buffer large until the next
		// formatMessage call.
		buffer.setLength(0);
		buffer.append(currentTimestamp());
		buffer.append("|");
		buffer.append(event.getStackTrace());
		return buffer.toString();
	}

	/**
	 * Returns the current timestamp as String.
	 */
	private String currentTimestamp() {
		return TimeFormat.formatTimeFull(System.currentTimeMillis());
	}
}
