/*
 * Message family for push requests; ID 0xe00 is what PushRequestSink compares, and createProxy
 * yields a PushRequestProxy over the given sink.
 */
package cip.push;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class PushRequestFactory extends MessageFamily
{
	
	/**
	 * Message family of the PushRequestHandler messages.
	 */
    PushRequestFactory()
    {
    }

    public short getID()
    {
        return 0xe00;
    }

    public Proxy createProxy(MessageSink2 messagesink2)
    {
        return new PushRequestProxy(messagesink2);
    }
}
