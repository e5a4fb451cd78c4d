/*
 * Turns screen control key callbacks into pooled Messages of the screenCtlFactory family, with ID
 * 1 and the KeyState as parameter 1, handed to the sink. The pool starts at 2 messages and may
 * grow to 16.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.Message;
import cip.util.ObjectPool;

public final class ScreenCtlProxy extends Proxy implements ScreenCtlListener {
	private static final short SCREEN_CTL_CODE = 1;

	private final ObjectPool screenCtlPool;

	private static final int INITIAL_SIZE = 2;

	private static final int MAX_SIZE = 16;

	public ScreenCtlProxy(MessageSink2 sink) {
		super(sink);

		screenCtlPool = new ObjectPool("IScreenCtlListener",
				Message.class, INITIAL_SIZE, MAX_SIZE);

	}

	public void onScreenCtl(KeyState ks) {
		// An exhausted pool drops the key event, leaving only an info log entry.
		if (screenCtlPool.isExhausted()) {
			if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL))
				UserIOLog.logger.logInfo(this.getClass().getName(), "?",
						"Can't process ScreenCtrlKey right now: "
								+ screenCtlPool.toString());
		} else {
			Message msg = (Message) screenCtlPool.acquire();
			msg.setFamily(ScreenCtlListener.screenCtlFactory);
			msg.setID(SCREEN_CTL_CODE);
			msg.setSource(this);
			msg.setParam(1, ks);
			getSink().sinkMessage(msg);
		}
	}

	public void dispose() {
		screenCtlPool.close();
	}
}
