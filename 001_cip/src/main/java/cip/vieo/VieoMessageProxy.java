/*
 * Turns each VieoManager call into a Message of the VieoManager family, tagged with one of four
 * ids and carrying the call's arguments, then hands it to the sink given at construction.
 */
package cip.vieo;

import cip.callagent.CallAgentCall;
import cip.callagent.CallHandle;
import cip.callagent.CallState;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * <b>VieoMessageProxy</b> sends the video manager (VieoManager) calls as messages to a sink; a
 * VieoDispatcher hands them to the manager.
 */
public final class VieoMessageProxy extends Proxy implements VieoManager {

	/**
	 * Each method below tags its message with one of these ids, so whatever decodes the messages
	 * must map each id back to the same call.
	 */
	static final short MSG_SUBSCRIBE = 1;
	static final short MSG_UNSUBSCRIBE = 2;
	static final short MSG_CALL_STATE = 3;
	static final short MSG_CALL_INFO = 4;

	public VieoMessageProxy(MessageSink2 sink) {
		super(sink);
	}

	public void subscribeVieoListener(VieoService listener) {
		getSink().sinkMessage(new Message(VieoManager.FAMILY, this, MSG_SUBSCRIBE, listener));
	}

	public void unsubscribeVieoListener(VieoService listener) {
		getSink().sinkMessage(new Message(VieoManager.FAMILY, this, MSG_UNSUBSCRIBE, listener));
	}

	public void sendCallState(CallHandle call, CallState state) {
		// The call handle goes first and the state or record second, so a decoder reads the
		// parameters in that order.
		getSink().sinkMessage(new Message(VieoManager.FAMILY, this, MSG_CALL_STATE, call, state));
	}

	public void sendCallInfo(CallHandle call, CallAgentCall record) {
		getSink().sinkMessage(new Message(VieoManager.FAMILY, this, MSG_CALL_INFO, call, record));
	}
}
