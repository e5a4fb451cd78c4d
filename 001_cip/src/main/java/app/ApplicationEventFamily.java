package app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The message family of {@link ApplicationEventHandler}: its proxies queue the focus events of an
 * application, and {@link ActionSink} hands them on.
 */
class ApplicationEventFamily extends MessageFamily
{
    ApplicationEventFamily()
    {
    }

    public short getID()
    {
        return AppConstants.ID_3073;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
        return new ApplicationEventProxy(sink);
    }
}
