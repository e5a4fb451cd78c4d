package cip.app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The message family of the button event listener (KeyCodes): its proxies are AppStateHandle.
 */
public class NullKeyHandler extends MessageFamily
{
    NullKeyHandler() {}

    public short getID()
    {
        // AppStateHandler dispatches only events whose family ID equals this value.
        return 0x0c0c;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
        return new AppStateHandle(sink);
    }
}
