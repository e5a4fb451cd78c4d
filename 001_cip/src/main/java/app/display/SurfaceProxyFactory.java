/*
 * Message family with ID 2304 whose proxies are PointerEventSender objects around the given sink,
 * the type DynamicPanel casts its registered queue to.
 */
package app.display;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class SurfaceProxyFactory extends MessageFamily {
	SurfaceProxyFactory() {
		super();
	}

	public short getID() {
		return 2304;
	}

	public Proxy createProxy(MessageSink2 sink) {
		return new PointerEventSender(sink);
	}
}
