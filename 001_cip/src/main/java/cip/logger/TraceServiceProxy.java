package cip.logger;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Client side proxy that sends trace setting changes as messages
 * to the trace manager.
 */
public final class TraceServiceProxy extends Proxy implements TraceControl {

	/**
	 * Operation codes carried in each message. The receiving side must decode the same values.
	 */
	private static final short ADD_DEBUG = 1;
	private static final short ADD_SHOW = 2;
	private static final short REMOVE_DEBUG = 3;
	private static final short REMOVE_SHOW = 4;

	//-----------------------------------------------------------
	public TraceServiceProxy(MessageSink2 sink) {
		super(sink);
	}

	/**
	 * @param debug
	 * @param listener
	 */
	public void addDebugSetting(TraceSetting debug, TraceListener listener) {
		// Only hands a message to the sink; the setting change is applied where that message is
		// handled.
		getSink().sinkMessage(new Message(TraceControl.FACTORY, this, ADD_DEBUG, debug, listener));
	}

	/**
	 * @param show
	 * @param listener
	 */
	public void addShowSetting(TraceSetting show, TraceListener listener) {
		getSink().sinkMessage(new Message(TraceControl.FACTORY, this, ADD_SHOW, show, listener));
	}

	/**
	 * @param debug
	 */
	public void removeDebugSetting(TraceSetting debug) {
		// Remove messages carry no listener.
		getSink().sinkMessage(new Message(TraceControl.FACTORY, this, REMOVE_DEBUG, debug));
	}

	/**
	 * @param show
	 */
	public void removeShowSetting(TraceSetting show) {
		getSink().sinkMessage(new Message(TraceControl.FACTORY, this, REMOVE_SHOW, show));
	}

}
