package app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family that creates listener proxies.
 */
// ########################################################################
public class ApplicationProxyFactory extends MessageFamily
{
    //........................................................................
    ApplicationProxyFactory()
	{
	}

    //........................................................................
    public short getID() { return 0x0C0A; }

    //........................................................................
    public Proxy createProxy(MessageSink2 sink)
    { return new ListenerProxy(sink); }
}
