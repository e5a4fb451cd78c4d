/*
 * Unpacks queued trunk key messages into TrunkKeyListener calls: ID 1 to 5 selects onKeyA to
 * onKeyE, and parameter 1 holds the KeyState.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.Message;

public final class FunctionKeySink implements MessageSink2 {
	private final TrunkKeyListener functionListener;

	public FunctionKeySink(TrunkKeyListener l) {
		this.functionListener = l;
	}

	/**
	 * Exceptions from the listener are logged at debug level and dropped; the event is released
	 * whatever happens.
	 */
	public void sinkMessage(Event e) {
		try {
			dispatchFunctionKey(this.functionListener, e);
		} catch (Exception ex) {
			if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
				UserIOLog.logger.logDebug(this.getClass().getName(), "?",
						ex.toString());
		} finally {
			e.release();
		}
	}

	private static void dispatchFunctionKey(TrunkKeyListener l, Event e) {
		if (e.getFamily().getID() == TrunkKeyListener.trunkKeyFactory.getID()) {
			Message msg = (Message) e;
			KeyState ks = (KeyState) msg.getParam1();

			// Other IDs, and messages of other families, call nothing.
			switch (msg.getID()) {
				case 1:
					l.onKeyA(ks);
					break;
				case 2:
					l.onKeyB(ks);
					break;
				case 3:
					l.onKeyC(ks);
					break;
				case 4:
					l.onKeyD(ks);
					break;
				case 5:
					l.onKeyE(ks);
					break;
			}
		}
	}
}
