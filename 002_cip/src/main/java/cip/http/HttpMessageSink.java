package cip.http;

import cip.system.Message;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.Message;

/**
 * Delivers HttpListener messages to an HttpListener.
 * 
 */
public final class HttpMessageSink implements MessageSink2 {
	private final HttpListener listener;

	/**
	 * Creates a new <code>HttpMessageSink</code> object.
	 * @param body -
	 *            HttpListener.
	 */
	public HttpMessageSink(HttpListener body) {
		listener = body;
	}

	/**
	 * @see cip.system.MessageSink#sinkMessage(cip.system.Message)
	 * @param aMessage -
	 *            Message or command that should be sinked.
	 */
	public void sinkMessage(Event aMessage) {
		dispatchMessage(listener, aMessage);
	}

	/**
	 * Sink the message to the body.
	 * 
	 * @param body -
	 *            Where do we sink the message?
	 * @param aMessage -
	 *            Message or command that should be sinked.
	 */
	public static void dispatchMessage(HttpListener body, Event aMessage) {
		// Messages of any other family are ignored. IDs match the MSG_ constants of
		// HttpListenerMessenger: 0 carries an Integer code, 1 and 3 a response, and 2 has no
		// parameter. Unknown IDs are dropped.
		if (aMessage.getFamily().getID() == HttpListener.messageFamily.getID()) {
			// The cast relies on every message of this family being a Message, as
			// HttpListenerMessenger sends.
			Message msg = (Message) aMessage;
			switch (aMessage.getID()) {
			case 0:
				body.onError(((Integer) msg.getParam1()).intValue());
				break;
			case 1:
				body.onResponse((HttpClientResponse) msg.getParam1());
				break;
			case 2:
				body.onCancelled();
				break;
			case 3:
				body.onUnauthorized((HttpClientResponse) msg.getParam1());
				break;			
			default:
				break;
			}
		}
	}
}
