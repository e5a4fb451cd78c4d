package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.Message;

/**
 * The sink side of HookSwitchProxy: message ids 1, 2, 3 (off hook, on hook, hook flash) of the
 * hookFactory family go to the listener. The event is always released.
 */
public final class HookSwitchSink implements MessageSink2 {
	private final HookSwitchListener listener;

	public HookSwitchSink(HookSwitchListener l) {
		this.listener = l;
	}

	public void sinkMessage(Event e) {
		try {
			if (e.getFamily().getID() == HookSwitchListener.hookFactory.getID()) {
				switch (((Message) e).getID()) {
					case 1:
						listener.offHook();
						break;
					case 2:
						listener.onHook();
						break;
					case 3:
						listener.hookFlash();
						break;
				}
			}
		} catch (Exception ex) {
			if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
				UserIOLog.logger.logDebug(this.getClass().getName(), "?", ex.toString());
		} finally {
			e.release();
		}
	}
}
