package cip.cfg;

import cip.system.ListenerHandle;
import cip.system.MessageSink;
import cip.system.ResetMessage;

public final class ConfigProxy extends ListenerHandle implements
		ConfigCommands {
	/**
	 * Action codes 1 to 3 are what tell the three triggers apart, since all of them go out under
	 * the same FACTORY key.
	 */
	private static final short ACTION_ONE = 1;
	private static final short ACTION_TWO = 2;
	private static final short ACTION_THREE = 3;

	public ConfigProxy(final MessageSink messageSink) {
		super(messageSink);
	}

	public void triggerFirst() {
		getSink().sinkMessage(
				new ResetMessage(ConfigCommands.FACTORY, this, ACTION_ONE));
	}

	public void triggerSecond() {
		getSink().sinkMessage(
				new ResetMessage(ConfigCommands.FACTORY, this, ACTION_TWO));
	}

	public void triggerThird() {
		getSink().sinkMessage(
				new ResetMessage(ConfigCommands.FACTORY, this, ACTION_THREE));
	}
}
