/*
 * Message family with id 0x1300 whose proxies wrap a given sink in a VieoMessageProxy.
 */
package cip.vieo;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * <b>VieoFactory</b> Represents the Vieo Family of Messages
 * 
 */
public class VieoFactory extends MessageFamily {
	VieoFactory() {}

	public short getID() {
		return (short) 0x1300;
	}

	public Proxy createProxy(MessageSink2 sink) {
		return new VieoMessageProxy(sink);
	}
}
