/*
 * Turns UserIOListener button calls into pooled Messages of the go4ButtonFactory family and hands
 * each to the sink, with a per-button code as ID and the KeyState as parameter 1. Button A sends
 * code 1, B 5, C 2, D 3 and E 4.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.Message;
import cip.util.ObjectPool;

public final class Go4ButtonProxy extends Proxy implements UserIOListener {
	private static final short SERVICES_KEY_CODE = 1;

	private static final short MESSAGES_KEY_CODE = 2;

	private static final short DIRECTORIES_KEY_CODE = 3;

	private static final short INFO_KEY_CODE = 4;

	private static final short SETTINGS_KEY_CODE = 5;

	private final ObjectPool go4Pool;

	private static final int DEFAULT_SIZE = 16;

	public Go4ButtonProxy(MessageSink2 sink) {
		this(sink, DEFAULT_SIZE);
	}

	public Go4ButtonProxy(MessageSink2 sink, int size) {
		super(sink);

		// Initial and maximum pool sizes are equal, so the pool never grows; the default is 16.
		go4Pool = new ObjectPool("IGo4ButtonListener",
				Message.class, size,
				size);
	}

	public void onButtonA(KeyState ks) {
		sendGo4Event(Go4ButtonProxy.SERVICES_KEY_CODE, ks);
	}

	public void onButtonB(KeyState ks) {
		sendGo4Event(Go4ButtonProxy.SETTINGS_KEY_CODE, ks);
	}

	public void onButtonD(KeyState ks) {
		sendGo4Event(Go4ButtonProxy.DIRECTORIES_KEY_CODE, ks);
	}

	public void onButtonC(KeyState ks) {
		sendGo4Event(Go4ButtonProxy.MESSAGES_KEY_CODE, ks);
	}

	public void onButtonE(KeyState ks) {
		sendGo4Event(Go4ButtonProxy.INFO_KEY_CODE, ks);
	}

	private void sendGo4Event(short code, KeyState ks) {
		// When the pool is exhausted the button event is dropped, leaving only an info log entry.
		if (go4Pool.isExhausted()) {
			if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL))
				UserIOLog.logger
						.logInfo(this.getClass().getName(), "?",
								"Can't process Go4 right now: "
										+ go4Pool.toString());
		} else {
			Message msg = (Message) go4Pool.acquire();
			msg.setFamily(UserIOListener.go4ButtonFactory);
			msg.setID(code);
			msg.setSource(this);
			msg.setParam(1, ks);
			// The sink takes the message; the sinks in this package release each event in a
			// finally block.
			getSink().sinkMessage(msg);
		}
	}

	public void dispose() {
		go4Pool.close();
	}
}
