package cip.logger;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Trace manager interface for switching single trace settings on and off.
 * Each method accepts a TraceSetting and, when adding, a TraceListener
 * that is notified about the trace level.
 */
public interface TraceControl extends Listener {

	/**
	 * Creates TraceServiceProxy, which turns each method call below into a message.
	 */
	MessageFamily FACTORY = new TraceServiceFactory();

	void addDebugSetting(TraceSetting debug, TraceListener listener);

	void addShowSetting(TraceSetting show, TraceListener listener);

	void removeDebugSetting(TraceSetting debug);

	void removeShowSetting(TraceSetting show);

	// The same calls under the names that callers use.
	default void register(TraceSetting debug, TraceListener listener) { addDebugSetting(debug, listener); }
	default void unregister(TraceSetting debug) { removeDebugSetting(debug); }
}
