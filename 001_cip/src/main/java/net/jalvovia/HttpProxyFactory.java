/*
 * Message family with ID 1025; each createProxy call wraps the given sink in a new
 * HttpClientProxy.
 */
package net.jalvovia;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class HttpProxyFactory extends MessageFamily {
	private static final short TYPE_ID = 1025;

	HttpProxyFactory() {
	}

	public short getID() {
		return TYPE_ID;
	}

	public Proxy createProxy( MessageSink2 messageSink ) {
		return new HttpClientProxy( messageSink );
	}
}
