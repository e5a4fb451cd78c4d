package cip.callagent;

import cip.app.Feature;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Routes messages of the CallAgentListener2 family to the matching
 * methods of the wrapped CallAgentListener2 target.
 */
public final class CallMessageRouter implements MessageSink2 {
	private final CallAgentListener2 target;

	public CallMessageRouter(CallAgentListener2 target) {
		this.target = target;
	}

	public void sinkMessage(Event message) {
		routeMessage(target, message);
	}

	/**
	 * Routes each message to the appropriate method of the target.
	 */
	private static void routeMessage(final CallAgentListener2 target,
			final Event message) {
		// Messages of other families are ignored.
		if (message.getFamily().getID() == CallAgentListener2.FAMILY
				.getID()) {
			final Message m = (Message) message;

			// Ids 1 to 3 must match the sending side; any other id is dropped.
			switch ((int) message.getID()) {
			case 1:
				target.addHandler((CallAgentProxy) m.getParam1());
				break;
			case 2:
				target.removeHandler((CallAgentProxy) m.getParam1());
				break;
			case 3:
				// param2 must be an Integer; anything else fails on the cast or unboxing.
				target.featureChanged(
						(Feature) m.getParam1(),
						((Integer) m.getParam2()).intValue());
				break;
			default:
				break;
			}
		}
	}
}
