/*
 * Unpacks queued screen control messages: ID 1 of the screenCtlFactory family calls onScreenCtl
 * with parameter 1 as the KeyState, and anything else calls nothing.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.Message;

public final class ScreenCtlSink implements MessageSink2 {
	private final ScreenCtlListener screenListener;

	public ScreenCtlSink(ScreenCtlListener l) {
		this.screenListener = l;
	}

	/**
	 * Listener exceptions are logged at debug level and swallowed; the event is always released
	 * afterwards.
	 */
	public void sinkMessage(Event e) {
		try {
			dispatchMessage(this.screenListener, e);
		} catch (Exception ex) {
			if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
				UserIOLog.logger.logDebug(this.getClass().getName(), "?", ex.toString());
		} finally {
			e.release();
		}
	}

	private static void dispatchMessage(ScreenCtlListener l, Event e) {
		if (e.getFamily().getID() == ScreenCtlListener.screenCtlFactory.getID()) {
			Message msg = (Message) e;

			switch (e.getID()) {
			case 1:
				l.onScreenCtl((KeyState) msg.getParam1());
				break;
			}
		}
	}
}
