/*
 * Message family for brightness-listener messages. It reports ID 2569, which the dispatcher
 * compares against, and creates the proxy that sends listener calls to a given sink.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The message family of IMediaBrightListener.
 */
public class IMediaBrightListenerFamily extends MessageFamily
{
    IMediaBrightListenerFamily()
    {
    }


    public short getID() { return 2569; }


    public Proxy createProxy(MessageSink2 sink) {
        return new IMediaBrightListener$Proxy( sink );
    }
}
