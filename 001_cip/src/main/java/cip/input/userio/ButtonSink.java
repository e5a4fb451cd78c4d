/*
 * Unpacks queued navigation messages into NavigationListener calls, with message ID 1 to 9
 * choosing onNavKey1 to onNavKey9 and parameter 1 giving the KeyState.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.Message;

public final class ButtonSink implements MessageSink2 {
	private final NavigationListener buttonListener;

	public ButtonSink(NavigationListener l) {
		this.buttonListener = l;
	}

	/**
	 * A listener exception is only logged at debug level; the event is released in every case,
	 * including ignored families and IDs.
	 */
	public void sinkMessage(Event e) {
		try {
			dispatchButton(this.buttonListener, e);
		} catch (Exception ex) {
			if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
				UserIOLog.logger.logDebug(this.getClass().getName(), "?",
						ex.toString());
		} finally {
			e.release();
		}
	}

	private static void dispatchButton(NavigationListener l, Event e) {
		if (e.getFamily().getID() == NavigationListener.navigationFactory
				.getID()) {
			Message msg = (Message) e;
			KeyState ks = (KeyState) msg.getParam1();

			// IDs outside 1 to 9 call nothing.
			switch (msg.getID()) {
			case 1:
				l.onNavKey1(ks);
				break;
			case 2:
				l.onNavKey2(ks);
				break;
			case 3:
				l.onNavKey3(ks);
				break;
			case 4:
				l.onNavKey4(ks);
				break;
			case 5:
				l.onNavKey5(ks);
				break;
			case 6:
				l.onNavKey6(ks);
				break;
			case 7:
				l.onNavKey7(ks);
				break;
			case 8:
				l.onNavKey8(ks);
				break;
			case 9:
				l.onNavKey9(ks);
				break;
			}
		}
	}
}
