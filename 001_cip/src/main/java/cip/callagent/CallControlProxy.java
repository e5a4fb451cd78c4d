/*
 * Turns each CallControlListener callback into a message on CallControlListener.FAMILY and passes
 * it to the sink given at construction. Each method has its own id from 1 to 17, and the receiver
 * tells the callbacks apart by that id alone. Arguments are placed in the message in parameter
 * order, with primitives boxed. updateCallInfo is the only method that builds a CallAgentMessage
 * rather than a plain Message.
 */
package cip.callagent;

import app.SelectableItem;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class CallControlProxy extends Proxy implements CallControlListener
{
// ************************** CallControl ListenerMessageSink Implementations **********************
			
	private static final short MSG_ID_1 = 1;

	public CallControlProxy(MessageSink2 p)
	{
		super(p);
	}

	// ************************************* CallFeatureListener MessageSink2 Implementations **********************************
			
	private static final short MSG_ID_12 = 12;
	
	public void setActiveCall(CallFeatureListener2 p)
	{
		// Setting and clearing the active call send the same payload and differ only in id, 12 or
		// 13.
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_12, p));
	}

	private static final short MSG_ID_13 = 13;

	public void clearActiveCall(CallFeatureListener2 p)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_13, p));
	}

	public void callStateChanged(CallHandle ch, CallState state, boolean interactive, CallPriority p)
	{
		// Uses MSG_ID_1, declared at the top of the class, with four parameters: handle, state,
		// the interactive flag boxed as a Boolean, and priority.
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_1, ch, state, new Boolean(interactive), p));
	}

	private static final short MSG_ID_2 = 2;

	public void updateCallInfo(CallHandle ch, CallDirection n,StringPair caller, StringPair calledParty, StringPair originalCalledParty,StringPair lastRedirectingParty, CallId callid, AuthLevel security_level)
	{
		// A CallAgentMessage is used here because the handle plus the seven call-info arguments
		// make eight values.
		getSink().sinkMessage(new CallAgentMessage(CallControlListener.FAMILY, this, MSG_ID_2, ch, n, caller, calledParty, originalCalledParty, lastRedirectingParty, callid, security_level));	
	}
	
	private static final short MSG_ID_3 = 3;
	
	public void setLineCallerId(CallHandle ch, String local,String remote)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_3, ch, local, remote));
	}
		
	private static final short MSG_ID_17 = 17;
	
	public void removeLineCallerId(CallHandle ch, String local,String remote)
	{
		// The payload matches setLineCallerId; only id 17 rather than 3 marks this as a removal.
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_17, ch, local, remote));
	}
		
	private static final short MSG_ID_4 = 4;

	public void dialOnLine(CallHandle ch, String x)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_4, ch, x));
	}

	private static final short MSG_ID_5 = 5;

	public void updateLineSoftkeys(CallHandle ch, SelectableItem[] x)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_5, ch, x));
	}

	private static final short MSG_ID_14 = 14;
	
	public void updateSoftkeys(SelectableItem[] x)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_14, x));
	}
	
	private static final short MSG_ID_6 = 6;

	public void endLineCall(CallHandle ch)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_6, ch));
	}

	private static final short MSG_ID_16 = 16;

	public void sendLineDigit(CallHandle ch, char key_code)
	{
		// The key char is sent as a one-character String, so '5' arrives as "5".
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_16, ch, String.valueOf(key_code)));
	}
	
	private static final short MSG_ID_7 = 7;
	
	public void broadcastEvent(String name, int c)
	{
		// The four broadcastEvent overloads use separate ids (7, 8, 15, 9), so the receiver must
		// tell them apart by id and not by how many parameters arrive.
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_7, name, new Integer(c)));
	}

	private static final short MSG_ID_8 = 8;
	
	public void broadcastEvent(String name, int level, int channel)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_8, name, new Integer(level), new Integer(channel)));
	}

	private static final short MSG_ID_15 = 15;

	public void broadcastEvent(String feature_type, int index_level, int positional, int selected)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_15, feature_type, new Integer(index_level), new Integer(positional), new Integer(selected)));
	}

	private static final short MSG_ID_9 = 9;
	
	public void broadcastEvent(int transport_code)
	{
		// The only overload without a name string: just the boxed transport code.
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_9, new Integer(transport_code)));
	}

	private static final short MSG_ID_10 = 10;

	public void setLineState(CallHandle ch, boolean active)
	{
		// The active flag is boxed as a Boolean, after the call handle.
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_10, ch, new Boolean(active)));
	}

	private static final short MSG_ID_11 = 11;
	
	public void sendLineInfo(CallHandle ch, AuthLevel authlevel)
	{
		getSink().sinkMessage(new Message(CallControlListener.FAMILY, this, MSG_ID_11, ch, authlevel));
	}
}
