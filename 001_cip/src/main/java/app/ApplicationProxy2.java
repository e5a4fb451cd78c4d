/*
 * Wraps each value given to sendValue in one message with id MESSAGE_ID, built with the inherited
 * FACTORY, and passes it to the construction-time sink.
 */
package app;

import cip.system.Message;

// ########################################################################
public final class ApplicationProxy2
	extends cip.system.Proxy
	implements AppFactory
{
	//	local messages broadcast to the application
	private static final short MESSAGE_ID       	= 0x01;
    
	public ApplicationProxy2(cip.system.MessageSink2 sink) 
	{
        super(sink);
    }

	public void sendValue(Integer value)
	{
		getSink().sinkMessage(new Message(
			FACTORY,
			this,
			MESSAGE_ID,
			value));
	}
}
