package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.p;

public final class ButtonSink implements MessageSink2 {
	private final NavigationListener buttonListener;

	public ButtonSink(NavigationListener l) {
		this.buttonListener = l;
	}

	/**
	 * The event is always released, even when dispatch throws. Listener exceptions are logged only
	 * at debug level and otherwise swallowed.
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
			p msg = (p) e;
			KeyState ks = (KeyState) msg.getParam1();

			// IDs 1 to 9 map to buttons 1 to 9. Other IDs, and events of other families, are
			// dropped.
			switch (msg.getID()) {
			case 1:
				l.onButton1(ks);
				break;
			case 2:
				l.onButton2(ks);
				break;
			case 3:
				l.onButton3(ks);
				break;
			case 4:
				l.onButton4(ks);
				break;
			case 5:
				l.onButton5(ks);
				break;
			case 6:
				l.onButton6(ks);
				break;
			case 7:
				l.onButton7(ks);
				break;
			case 8:
				l.onButton8(ks);
				break;
			case 9:
				l.onButton9(ks);
				break;
			}
		}
	}
}
