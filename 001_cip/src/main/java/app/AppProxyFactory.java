/*
 * Defines the message family whose getID returns 3080 and whose createProxy wraps a given sink in
 * an ApplicationProxy.
 */
package app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class AppProxyFactory extends MessageFamily
{
    AppProxyFactory() {
        super();
    }

    public short getID() {
        return 3080;
    }

    public Proxy createProxy(final MessageSink2 sink) {
        return new ApplicationProxy(sink);
    }
}
