/*
 * Packs the two URI request calls into queued Messages of the UriListener family for
 * UriListenerSink to unpack.
 */
package cip.push;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class UriListenerProxy extends Proxy implements PushQueue
{
    /**
     * These must match the case labels 1 and 2 in UriListenerSink.dispatch.
     */
    private static final short URI_MESSAGE = 1;
    private static final short URI_TIMEOUT_MESSAGE = 2;

    public UriListenerProxy(MessageSink2 messagesink2)
    {
        super(messagesink2);
    }

    public void requestUri(String s, PendingRequest context)
    {
        getSink().sinkMessage(new Message(UriListener.factory, this, URI_MESSAGE,
                                          s, context));
    }

    /**
     * The number rides as a boxed Integer in the third param, after the URI and the request.
     */
    public void requestUriWithTimeout(String s, int i, PendingRequest context)
    {
        getSink().sinkMessage(new Message(UriListener.factory, this, URI_TIMEOUT_MESSAGE,
                                          s, context, new Integer(i)));
    }
}
