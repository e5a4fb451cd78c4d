/*
 * Message family with id 3081 whose proxies are AppFrameTaskBarProxy instances wrapping the
 * supplied message sink.
 */
package app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class PromptProxyFactory extends MessageFamily {

    PromptProxyFactory() {
    }

	public short getID() {
		return 3081;
	}

	public Proxy createProxy(MessageSink2 sink) {
	    return new AppFrameTaskBarProxy(sink);
	}

}
