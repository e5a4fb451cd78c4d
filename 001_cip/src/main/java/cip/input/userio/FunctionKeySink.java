package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.p;

public final class FunctionKeySink implements MessageSink2 {
	private final TrunkKeyListener functionListener;

	public FunctionKeySink(TrunkKeyListener l) {
		this.functionListener = l;
	}

	/**
	 * The event is always released, even when dispatch throws. Exceptions are logged only at debug
	 * level.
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
			p msg = (p) e;
			KeyState ks = (KeyState) msg.getParam1();

			// IDs 1 to 5 map to trunk keys 1 to 5. Other IDs and families are ignored.
			switch (msg.getID()) {
				case 1:
					l.onTrunkKey1(ks);
					break;
				case 2:
					l.onTrunkKey2(ks);
					break;
				case 3:
					l.onTrunkKey3(ks);
					break;
				case 4:
					l.onTrunkKey4(ks);
					break;
				case 5:
					l.onTrunkKey5(ks);
					break;
			}
		}
	}
}
