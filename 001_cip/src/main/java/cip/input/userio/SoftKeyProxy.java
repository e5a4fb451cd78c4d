/*
 * Turns soft key callbacks into pooled Messages of the softKeyFactory family with ID 1, the key
 * index boxed as parameter 1 and the KeyState as parameter 2.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.Message;
import cip.util.ObjectPool;

public final class SoftKeyProxy extends Proxy implements ChannelListener {
	private static final short SOFT_KEY_CODE = 1;

	private final ObjectPool softKeyPool;

	private static final int INITIAL_SIZE = 4;

	/**
	 * Equal to INITIAL_SIZE, so the pool starts with four messages and cannot grow beyond them.
	 */
	private static final int MAX_SIZE = 4;

	public SoftKeyProxy(MessageSink2 sink) {
		super(sink);

		softKeyPool = new ObjectPool("ISoftKeyListener",
				Message.class, INITIAL_SIZE, MAX_SIZE);
	}

	public void onSoftKey(int index, KeyState ks) {
		// When the pool is exhausted the soft key event is dropped with an info log.
		if (softKeyPool.isExhausted()) {
			if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL))
				UserIOLog.logger
						.logInfo(this.getClass().getName(), "?",
								"Can't process Softkey right now: "
										+ softKeyPool.toString());
		} else {
			Message msg = (Message) softKeyPool.acquire();
			msg.setFamily(ChannelListener.softKeyFactory);
			msg.setID(SOFT_KEY_CODE);
			msg.setSource(this);
			msg.setParam(1, new Integer(index));
			msg.setParam(2, ks);
			getSink().sinkMessage(msg);
		}
	}

	public void dispose() {
		softKeyPool.close();
	}
}
