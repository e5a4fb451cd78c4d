/*
 * Message family with ID 1802 whose proxies are ScreenCtlProxy objects wrapping the given sink.
 */
package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class ScreenCtlFactory extends MessageFamily {
	ScreenCtlFactory() {}

	public short getID() {
		return 1802;
	}

	public Proxy createProxy(MessageSink2 sink) {
		return new ScreenCtlProxy(sink);
	}
}
