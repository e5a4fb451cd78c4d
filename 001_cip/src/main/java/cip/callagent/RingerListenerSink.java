/*
 * Delivers queued messages of RingerListener.FAMILY to the listener, choosing offer or release by
 * the message id.
 */
package cip.callagent;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Hands queued RingerListener messages to the real listener.
 */
public final class RingerListenerSink implements MessageSink2 {

	private final RingerListener listener;

	public RingerListenerSink(RingerListener listener) {
		this.listener = listener;
	}

	public void sinkMessage(Event event) {
		// Other families are ignored; the first parameter is unboxed before the id is checked, so
		// it must be an Integer even for ids other than 1 and 2, which are dropped.
		if (event.getFamily().getID() == RingerListener.FAMILY.getID()) {
			Message message = (Message) event;
			int id = ((Integer) message.getParam1()).intValue();
			if (event.getID() == 1) {
				listener.onRingerOffer(id);
			} else if (event.getID() == 2) {
				listener.onRingerRelease(id);
			}
		}
	}
}
