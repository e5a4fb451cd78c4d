/*
 * Message family 259 for RingerListener calls; each proxy it creates queues calls to the given
 * sink.
 */
package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class RingerListenerFamily extends MessageFamily {

	RingerListenerFamily() {
	}

	public short getID() {
		return 259;
	}

	public Proxy createProxy(MessageSink2 sink) {
		return new RingerListenerProxy(sink);
	}
}
