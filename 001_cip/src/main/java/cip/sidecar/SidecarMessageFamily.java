package cip.sidecar;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Family of the SidecarControl messages: proxies are SidecarControlProxy instances.
 */
final class SidecarMessageFamily extends MessageFamily {

	SidecarMessageFamily() {
	}

	public short getID() {
		return 0x2a00;
	}

	public Proxy createProxy(MessageSink2 sink) {
		return new SidecarControlProxy(sink);
	}
}
