/*
 * Defines the message family whose getID returns 3078 and whose createProxy wraps a given sink in
 * a StringProxy.
 */
package app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class LocatorProxyFactory extends MessageFamily
{
    LocatorProxyFactory() {
        super();
    }

    public short getID() {
        return 3078;
    }

    public Proxy createProxy(final MessageSink2 sink) {
        return new StringProxy(sink);
    }
}
