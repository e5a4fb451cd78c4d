package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.Message;
import cip.util.ObjectPool;

public final class CharKeyProxy extends Proxy implements CharInputListener {
	private static final short CHAR_PRESS_CODE = 1;

	private static final short CHAR_RELEASE_CODE = 2;

	private final ObjectPool charKeyPool;

	/**
	 * The pool starts with 2 pooled messages and may grow to at most 16.
	 */
	private static final int INITIAL_SIZE = 2;

	private static final int MAX_SIZE = 16;

	public CharKeyProxy(MessageSink2 sink) {
		super(sink);

		charKeyPool = new ObjectPool("ICharKeyListener",
				Message.class, INITIAL_SIZE, MAX_SIZE);
	}

	public void onCharKey(char ch) {
		sendCharEvent(CharKeyProxy.CHAR_PRESS_CODE, new Character(ch));
	}

	public void onCharKeyRelease() {
		sendCharEvent(CharKeyProxy.CHAR_RELEASE_CODE, null);
	}

	/**
	 * Drops the event with an info log when the pool is exhausted. The message carries the press or
	 * release code and, in parameter 1, the pressed character (null on release).
	 */
	private void sendCharEvent(short code, Character ch) {
		if (charKeyPool.isExhausted()) {
			if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL))
				UserIOLog.logger
						.logInfo(this.getClass().getName(), "?",
								"Can't process Charkey right now: "
										+ charKeyPool.toString());
		} else {
			Message msg = (Message) charKeyPool.acquire();
			msg.setFamily(CharInputListener.charKeyFactory);
			msg.setID(code);
			msg.setSource(this);
			msg.setParam(1, ch);
			getSink().sinkMessage(msg);
		}
	}

	public void dispose() {
		charKeyPool.close();
	}
}
