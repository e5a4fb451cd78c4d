/*
 * Unpacks queued call-state messages and calls the wrapped listener with their four parameters,
 * cast to its types; other events are dropped silently.
 */
package cip.callagent;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Hands queued CallStateListener messages (id 1, from CallAgentStatusProxy) to the real listener.
 */
public final class CallStateDispatcher implements MessageSink2 {

	private final CallStateListener listener;

	public CallStateDispatcher(CallStateListener listener) {
		this.listener = listener;
	}

	public void sinkMessage(Event event) {
		// Family is compared by id, not identity, and the message id must also be 1.
		if (event.getFamily().getID() == CallStateListener.family.getID() && event.getID() == 1) {
			Message m = (Message) event;
			listener.onCallStateChanged((CtiResult) m.getParam1(), (CallStatus) m.getParam2(),
					(CallState) m.getParam3(), (String) m.getParam4());
		}
	}
}
