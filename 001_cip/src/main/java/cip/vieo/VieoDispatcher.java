/*
 * Receives the messages a VieoMessageProxy sends and calls the matching VieoManager method with
 * the message parameters, cast to the types that method takes. This way callers of the proxy reach
 * the manager through the message system.
 */
package cip.vieo;

import cip.callagent.CallAgentCall;
import cip.callagent.CallHandle;
import cip.callagent.CallState;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * <b>VieoDispatcher</b> hands the messages of a VieoMessageProxy to the video manager.
 */
public final class VieoDispatcher implements MessageSink2 {

	private final VieoManager target;

	public VieoDispatcher(VieoManager target) {
		this.target = target;
	}

	public void sinkMessage(Event event) {
		// Events of any other family are dropped; families are compared by their IDs.
		if (event.getFamily().getID() != VieoManager.FAMILY.getID()) {
			return;
		}
		// Every event of this family is cast to Message, so another Event type arriving here
		// throws ClassCastException.
		Message msg = (Message) event;
		switch (event.getID()) {
		case VieoMessageProxy.MSG_SUBSCRIBE:
			target.subscribeVieoListener((VieoService) msg.getParam1());
			break;
		case VieoMessageProxy.MSG_UNSUBSCRIBE:
			target.unsubscribeVieoListener((VieoService) msg.getParam1());
			break;
		case VieoMessageProxy.MSG_CALL_STATE:
			target.sendCallState((CallHandle) msg.getParam1(), (CallState) msg.getParam2());
			break;
		case VieoMessageProxy.MSG_CALL_INFO:
			target.sendCallInfo((CallHandle) msg.getParam1(), (CallAgentCall) msg.getParam2());
			break;
		// Messages with an unknown id are ignored.
		default:
			break;
		}
	}
}
