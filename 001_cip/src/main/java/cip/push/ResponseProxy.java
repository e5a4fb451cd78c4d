/*
 * Forwards onResponse as a queued Message of the response family with event ID 1, carrying the
 * PushMessage as its only param.
 */
package cip.push;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class ResponseProxy extends Proxy implements ResponseHandler
{
    public static final short RESPONSE_TYPE = 1;

    public ResponseProxy(MessageSink2 messagesink2)
    {
        super(messagesink2);
    }

    public void onResponse(PushMessage pmsg)
    {
        getSink().sinkMessage(new Message(ResponseHandler.factory, this, RESPONSE_TYPE, pmsg));
    }
}
