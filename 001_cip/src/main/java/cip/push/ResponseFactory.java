/*
 * Message family for response notifications; ID 0xe01 identifies it, and createProxy yields a
 * ResponseProxy over the given sink.
 */
package cip.push;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class ResponseFactory extends MessageFamily
{
    ResponseFactory()
    {
    }

    public short getID()
    {
        return 0xe01;
    }

    public Proxy createProxy(MessageSink2 messagesink2)
    {
        return new ResponseProxy(messagesink2);
    }
}
