/*
 * Message family for URI delivery; ID 0xe02 is what UriListenerSink compares, and createProxy
 * yields a UriListenerProxy.
 */
package cip.push;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class UriListenerFactory extends MessageFamily
{
    UriListenerFactory()
    {
    }

    public short getID()
    {
        return 0xe02;
    }

    public Proxy createProxy(MessageSink2 messagesink2)
    {
        return new UriListenerProxy(messagesink2);
    }
}
