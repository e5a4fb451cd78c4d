/*
 * Delivers queued call agent events to a CallAgentEvents listener: a message of that interface's
 * family with id 1 calls refresh(), and every other message is dropped.
 */
package cip.callagent;

import cip.system.Event;
import cip.system.MessageSink2;

public final class CallAgentEventSink implements MessageSink2 {
	
	private final CallAgentEvents listener;
	
	public CallAgentEventSink(CallAgentEvents listener) {
		this.listener = listener;
	}
	
	public void sinkMessage(Event event) {
		dispatch(listener, event);
	}
	
	private static void dispatch(CallAgentEvents listener, Event event) {
		if ( event.getFamily().getID() == CallAgentEvents.messageFamily.getID() ) {
			switch(event.getID()) {
				case 1:
					listener.refresh();
					break;
			}
		}
	}
}
