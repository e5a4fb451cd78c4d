package cip.logger;

/**
 * Callback interface for trace level changes.
 */
public interface TraceListener {

	/**
	 * Callback for the trace changes within level
	 * @param level
	 */
	void onTrace(LogLevel level);
}
