/*
 * Turns each CallEventListener2 callback into a Message on the CallEventListener2.DISPATCHER
 * family and passes it to the sink given at construction. Every method tags its message with this
 * proxy as source and its own id (1 to 9), so the receiver picks the callback by id. Primitive
 * arguments are boxed, because a Message carries only objects.
 */
package cip.callagent;

import cip.app.Feature;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class CallAgentProxy2 extends Proxy implements CallEventListener2
{
// ************************** CallEventListener2 Implementations **********************

	private static final short MSG_ID_1 = 1;

	public CallAgentProxy2(MessageSink2 p)
	{
		super(p);
	}

	/**
	 * The key and the change listener are placed in the message as they are, so the receiver sees
	 * the same objects.
	 */
	public void onCallUpdate(CallKey key, CallAgentListener what_changed)
	{
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_1,key,what_changed));
	}
	
	private static final short MSG_ID_2 = 2;
	
	public void onCallAnswered(CallKey k)
	{
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_2,k));
	}

	private static final short MSG_ID_3 = 3;

	public void onCallEnded(CallKey k)
	{
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_3,k));
	}

	private static final short MSG_ID_4 = 4;

	public void onCallHeld(CallKey k)
	{
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_4,k));
	}

	private static final short MSG_ID_5 = 5;

	public void onStatus(boolean up, int line_code, long interval)
	{
		// The three primitives are boxed in order: flag, line code and interval. For example,
		// (true, 3, 500L) becomes Boolean true, Integer 3 and Long 500.
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_5,new Boolean(up),new Integer(line_code),new Long(interval)));
	}

	private static final short MSG_ID_6 = 6;

	public void onStart()
	{
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_6));
	}

	private static final short MSG_ID_7 = 7;

	public void onStop()
	{
		// onStop always sends a single Boolean false as its parameter, while onStart sends none.
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_7,new Boolean(false)));
	}

	private static final short MSG_ID_8 = 8;

	public void onFeatureChanged(IntegerArrayKey feature_id, boolean update_label)
	{
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_8,feature_id,new Boolean(update_label)));
	}

	private static final short MSG_ID_9 = 9;

	public void featureChanged(Feature x)
	{
		// The message carries the result of x.copy() rather than x itself. A null feature throws
		// NullPointerException before anything is sent.
		getSink().sinkMessage(new Message(CallEventListener2.DISPATCHER, this, MSG_ID_9,x.copy()));
	}
}
