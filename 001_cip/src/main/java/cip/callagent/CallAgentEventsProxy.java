package cip.callagent;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This proxy class sends all calls to a <code>MessageSink2</code>, which may
 * be located in another thread, after 
 * encapsulating them in a <code>Message</code> object.
 *
 * @see cip.system.Proxy
 */
public final class CallAgentEventsProxy extends Proxy 
		implements CallAgentEvents {

	/**
	 * Message identifier for refresh.
	 */
	private static final short messageId1 = 1;

	/**
	 * Proxy constructor.
	 *
	 * @param sink the MessageSink2 that will receive the event messages.
	 */
	public CallAgentEventsProxy(MessageSink2 sink) {
		super(sink);
	}

	public void refresh() {
		// Id 1 must match case 1 in CallAgentEventSink. Refresh carries no parameters.
		getSink().sinkMessage(new Message(messageFamily, this, messageId1));
	}

}
