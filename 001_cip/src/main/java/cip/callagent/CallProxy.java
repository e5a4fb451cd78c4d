package cip.callagent;

import cip.input.userio.Debug;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/** 
 * CallProxy sends the calls of the CallAgentService2 interface as messages.
 * 
 */
public final class CallProxy extends Proxy implements CallAgentService2 {
	// Message ordinal for addListener.
	private static final short ADD_LISTENER = 1;
	// Message ordinal for removeListener.
	private static final short REMOVE_LISTENER = 2;
	// Message ordinal for sendString.
	private static final short SEND_STRING = 3;
	// Message ordinal for sendStringEd.
	private static final short SEND_STRING_ED = 4;
	// Message ordinal for sendPair.
	private static final short SEND_PAIR = 5;
	// Message ordinal for sendPairEd.
	private static final short SEND_PAIR_ED = 6;
	// Message ordinal for sendIntString.
	private static final short SEND_INT_STRING = 7;
	// Message ordinal for sendPairInt.
	private static final short SEND_PAIR_INT = 8;
	// Message ordinal for sendPairIntAlt.
	private static final short SEND_PAIR_INT_ALT = 9;

	/**
	 * Constructor.
	 */
	public CallProxy(MessageSink2 sink) {
		// Every method below wraps its arguments in one Message and hands it to this sink.
		super(sink);
	}

	/**
	 * Register a listener for updates.
	 */
	public void addListener(CallAgentStatusProxy listener) {
		// The debug counter is bumped before the message is sent.
		Debug.listenerAdded();

		getSink().sinkMessage(
			new Message(CallAgentService2.factory, this, ADD_LISTENER, listener));
	}

	//---------------------------------------------------------

	/**
	 * Unregister a listener.
	 */
	public void removeListener(CallAgentStatusProxy listener) {
		Debug.listenerRemoved();

		getSink().sinkMessage(
			new Message(CallAgentService2.factory, this, REMOVE_LISTENER, listener));
	}

	//---------------------------------------------------------

	/**
	 * Send a message with two strings and an integer
	 */
	public void startExternalAppCall(String a, String b, int c) {
		// Shares its payload shape with sendPairIntAlt; only the ordinal tells them apart.
		getSink().sinkMessage(
			new Message(
				CallAgentService2.factory,
				this,
				SEND_PAIR_INT,
				a,
				b,
				new Integer(c)));
	}

	//---------------------------------------------------------

	/**
	 * Send a message with two strings and an integer
	 */
	public void sendExternalDigits(String a, String b, int c) {
		// Same payload as sendPairInt under its own ordinal, so the receiver must dispatch on the
		// ordinal.
		getSink().sinkMessage(
			new Message(
				CallAgentService2.factory,
				this,
				SEND_PAIR_INT_ALT,
				a,
				b,
				new Integer(c)));
	}

	//---------------------------------------------------------

	/**
	 * Send a message with a string
	 */
	public void dialExternal(String a) {
		getSink().sinkMessage(
			new Message(CallAgentService2.factory, this, SEND_STRING, a));
	}

	//---------------------------------------------------------

	/**
	 * Send a message with a string and a mode type
	 */
	public void handleDialEvent(String a, CallModeType b) {
		getSink().sinkMessage(
			new Message(CallAgentService2.factory, this, SEND_STRING_ED, a, b));
	}

	//---------------------------------------------------------

	/**
	 * Send a message with two strings
	 */
	public void dialToAddress(String a, String b) {
		getSink().sinkMessage(
			new Message(CallAgentService2.factory, this, SEND_PAIR, a, b));
	}

	//---------------------------------------------------------

	/**
	 * Send a message with an integer and a string
	 */
	public void dialAtIndex(int a, String b) {
		// The int goes first, boxed, and the string second, in argument order.
		getSink().sinkMessage(
			new Message(
				CallAgentService2.factory,
				this,
				SEND_INT_STRING,
				new Integer(a),
				b));

	}

	//---------------------------------------------------------

	/**
	 * Send a message with two strings and a mode type
	 */
	public void handleCallEvent(String a, String b, CallModeType c) {
		// The parameters are placed in argument order; the receiver must read them in the same
		// positions.
		getSink().sinkMessage(
			new Message(CallAgentService2.factory, this, SEND_PAIR_ED, a, b, c));
	}

	//---------------------------------------------------------
}
