package cip.system;

/**
 * Receives messages and is used as a message proxy.
 * 
 */
public interface MessageSink2 
{
	/**
	 * Deliver the message to the sink.
	 * 
	 * @param event
	 *            the event to be sinked.
	 */
	void sinkMessage(Event event);
}
