/*
 * Turns the two CallAgentHandler2 callbacks into messages on CallAgentHandler2.FAMILY: id 1 for a
 * call added and id 2 for a call removed.
 */
package cip.callagent;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class LineStatusProxy extends Proxy implements CallAgentHandler2
{
	public LineStatusProxy(MessageSink2 p)
	{
		super(p);
	}

	// *********************************** CallAgentHandler2 Implementation  **********************************

	private static final short MSG_FIRST = 1;

	public void onCallAdded(int x)
	{
		// The int argument is boxed as an Integer, the message's only parameter.
		getSink().sinkMessage(new Message(CallAgentHandler2.FAMILY, this, MSG_FIRST, new Integer(x)));
	}

	private static final short MSG_SECOND = 2;

	public void onCallRemoved(int x)
	{
		getSink().sinkMessage(new Message(CallAgentHandler2.FAMILY, this, MSG_SECOND, new Integer(x)));
	}
}
