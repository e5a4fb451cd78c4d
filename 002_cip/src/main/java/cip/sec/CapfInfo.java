package cip.sec;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family of the SecurityService calls; its proxies are SecuritySinkProxy.
 */
final class CapfInfo extends MessageFamily
{
    public short getID()
    {
        return 0x0b01;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
        return new SecuritySinkProxy(sink);
    }
}
