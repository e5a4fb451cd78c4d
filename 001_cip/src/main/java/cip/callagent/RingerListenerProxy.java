/*
 * Turns each RingerListener call into a Message of RingerListener.FAMILY on the proxy's sink, with
 * the ringer id boxed as its first parameter; RingerListenerSink unpacks it.
 */
package cip.callagent;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Queues RingerListener calls: id 1 for an offer, 2 for a release.
 */
public final class RingerListenerProxy extends Proxy implements RingerListener {

	/**
	 * RingerListenerSink tests the literal ids 1 and 2, so these must change together with it.
	 */
	private static final short MSG_OFFER = 1;

	private static final short MSG_RELEASE = 2;

	public RingerListenerProxy(MessageSink2 sink) {
		super(sink);
	}

	public void onRingerOffer(int ringerId) {
		getSink().sinkMessage(new Message(RingerListener.FAMILY, this, MSG_OFFER, new Integer(ringerId)));
	}

	public void onRingerRelease(int ringerId) {
		getSink().sinkMessage(new Message(RingerListener.FAMILY, this, MSG_RELEASE, new Integer(ringerId)));
	}
}
