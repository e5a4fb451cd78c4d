/*
 * Turns each ConfigCommands call into a Message carrying ConfigCommands.FACTORY, this proxy and an
 * action code, and hands it to the sink given at construction; the inherited handleRestart
 * therefore sends action 1.
 */
package cip.cfg;

import cip.system.Proxy;
import cip.system.MessageSink2;
import cip.system.Message;

public final class ConfigProxy extends Proxy implements
		ConfigCommands {
	/**
	 * Action codes tell the receiver which trigger a message stands for: 1, 2 and 3 for first,
	 * second and third.
	 */
	private static final short ACTION_ONE = 1;
	private static final short ACTION_TWO = 2;
	private static final short ACTION_THREE = 3;

	public ConfigProxy(final MessageSink2 messageSink) {
		super(messageSink);
	}

	public void triggerFirst() {
		getSink().sinkMessage(
				new Message(ConfigCommands.FACTORY, this, ACTION_ONE));
	}

	public void triggerSecond() {
		getSink().sinkMessage(
				new Message(ConfigCommands.FACTORY, this, ACTION_TWO));
	}

	public void triggerThird() {
		getSink().sinkMessage(
				new Message(ConfigCommands.FACTORY, this, ACTION_THREE));
	}
}
