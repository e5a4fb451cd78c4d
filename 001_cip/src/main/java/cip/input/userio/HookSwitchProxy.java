/*
 * Turns hook switch callbacks into pooled Messages of the hookFactory family: off-hook sends ID 1,
 * on-hook 2 and hook flash 3. The pool starts at 4 messages and may grow to 32.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.Message;
import cip.util.ObjectPool;

public final class HookSwitchProxy extends Proxy implements HookSwitchListener {
	private static final short OFF_HOOK_CODE = 1;

	private static final short ON_HOOK_CODE = 2;

	private static final short HOOK_FLASH_CODE = 3;

	private final ObjectPool hookSwitchPool;

	private static final int INITIAL_SIZE = 4;

	private static final int MAX_SIZE = 32;

	public HookSwitchProxy(MessageSink2 sink) {
		super(sink);

		hookSwitchPool = new ObjectPool("IHookSwitchListener",
				Message.class, INITIAL_SIZE, MAX_SIZE);
	}

	public void offHook() {
		sendHookEvent(HookSwitchProxy.OFF_HOOK_CODE);
	}

	public void onHook() {
		sendHookEvent(HookSwitchProxy.ON_HOOK_CODE);
	}

	public void hookFlash() {
		sendHookEvent(HookSwitchProxy.HOOK_FLASH_CODE);
	}

	/**
	 * The code alone identifies the event, so no parameters are set. When the pool is exhausted
	 * the event is dropped with an info log.
	 */
	private void sendHookEvent(short code) {
		if (hookSwitchPool.isExhausted()) {
			if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL))
				UserIOLog.logger
						.logInfo(this.getClass().getName(), "?",
								"Can't process Hookswitch right now: "
										+ hookSwitchPool.toString());
		} else {
			Message msg = (Message) hookSwitchPool.acquire();
			msg.setFamily(HookSwitchListener.hookFactory);
			msg.setID(code);
			msg.setSource(this);
			getSink().sinkMessage(msg);
		}
	}

	public void dispose() {
		hookSwitchPool.close();
	}
}
