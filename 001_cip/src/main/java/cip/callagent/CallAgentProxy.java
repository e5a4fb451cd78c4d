/*
 * Turns each CallAgentUnit call into a Message of the agent's family and hands it to the sink
 * instead of running it. Each message carries this proxy as its source, a numeric id and the
 * arguments in call order. int and boolean arguments are boxed into Integer and Boolean because a
 * message holds objects. The receiving dispatcher must decode ids with the same numbering, so the
 * constant a method sends matters, not the method's position.
 */
package cip.callagent;

import cip.app.Feature;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Wraps every call on this proxy in a message and forwards it to the sink,
 * which may be located in another thread.
 */
public final class CallAgentProxy extends Proxy 
		implements CallAgentUnit {

	/**
	 * Ids 1 to 13 follow the order of the methods below, but the later ones do not: dialWithType
	 * sends 16 and dialWithSecurity sends 18, while dialPort, declared after them, sends 14.
	 */
	private static final short messageId1 = 1;
	private static final short messageId2 = 2;
	private static final short messageId3 = 3;
	private static final short messageId4 = 4;
	private static final short messageId5 = 5;
	private static final short messageId6 = 6;
	private static final short messageId7 = 7;
	private static final short messageId8 = 8;
	private static final short messageId9 = 9;
	private static final short messageId10 = 10;
	private static final short messageId11 = 11;
	private static final short messageId12 = 12;
	private static final short messageId13 = 13;
	private static final short messageId14 = 14;
	private static final short messageId15 = 15;
	private static final short messageId16 = 16;
	private static final short messageId17 = 17;
	private static final short messageId18 = 18;

	/**
	 * Create an instance of CallAgentProxy.
	 * @param sink Where messages are forwarded to.
	 */
	public CallAgentProxy(MessageSink2 sink) {
		super(sink);
	}

	/**
	 * open and close carry no arguments, only their ids 1 and 2.
	 */
	public void open() {
		getSink().sinkMessage(new Message(messageFamily, this, messageId1));
	}

	public void close() {
		getSink().sinkMessage(new Message(messageFamily, this, messageId2));
	}

	public void addConnection(int param1, CallFeature2 param2, Feature param3, CallAgentObserver2 param4) {
		// The CallFeature2 is queued as its copy() rather than the caller's instance. A null
		// param2 throws NullPointerException here on the calling thread, before anything is
		// queued.
		getSink().sinkMessage(new Message(messageFamily, this, messageId3, new Integer(param1), param2.copy(), param3, param4));
	}

	public void addLine(CallFeature2 param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId4, param1));
	}

	public void removeLine(CallFeature2 param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId5, param1));
	}

	/**
	 * The position is boxed and placed first, so the receiver reads it as param1 and the endpoint
	 * as param2; insertCall follows the same layout.
	 */
	public void insertEndpoint(int param1, DialedNumberLine param2) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId6, new Integer(param1), param2));
	}

	public void addEndpoint(DialedNumberLine param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId7, param1));
	}

	public void removeEndpoint(DialedNumberLine param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId8, param1));
	}

	public void insertCall(int param1, Feature param2) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId9, new Integer(param1), param2));
	}

	public void addCallItem(Feature param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId10, param1));
	}

	public void removeCallItem(Feature param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId11, param1));
	}

	/**
	 * The whole array goes as the single argument.
	 */
	public void addCalls(Feature[] param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId12, param1));
	}

	public void dial(String param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId13, param1));
	}

	/**
	 * The number string is param1 and the two ints become Integer param2 and param3.
	 */
	public void dialWithType(String param1, int param2, int param3) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId16, param1, new Integer(param2), new Integer(param3)));
	}

	/**
	 * The number string is param1, followed by the three ints boxed as param2 to param4.
	 */
	public void dialWithSecurity(String param1, int param2, int param3, int param4) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId18, param1, new Integer(param2), new Integer(param3), new Integer(param4)));
	}

	public void dialPort(String param1, int param2) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId14, param1, new Integer(param2)));
	}

	public void setMode(int param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId15, new Integer(param1)));
	}

	/**
	 * The flag travels as a Boolean that the receiver must unbox.
	 */
	public void setEnabled(boolean param1) {
		getSink().sinkMessage(new Message(messageFamily, this, messageId17, new Boolean(param1)));
	}

}
