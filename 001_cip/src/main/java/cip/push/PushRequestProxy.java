/*
 * Turns PushRequestHandler calls into queued Messages of the push request family, so the real
 * handler runs only when PushRequestSink dispatches them.
 */
package cip.push;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class PushRequestProxy extends Proxy implements PushRequestHandler
{

	/**
	 * Event IDs that PushRequestSink.dispatch switches on as 1 and 2; both sides must change
	 * together.
	 */
	private static final short SUBMIT_MESSAGE = 1;
    private static final short UPDATE_MESSAGE = 2;

    public PushRequestProxy(MessageSink2 messagesink2)
    {
        super(messagesink2);
    }

    public void submit(PushMessage pushMessage)
    {
        getSink().sinkMessage(new Message(PushRequestHandler.factory, this, SUBMIT_MESSAGE,
                                          pushMessage));
    }

    /**
     * The int is boxed as an Integer because Message params are objects; the parameter order must
     * match the sink's getParam1 to getParam4.
     */
    public void updateResult(PendingRequest request, String value1, int value2, String value3)
    {
        getSink().sinkMessage(new Message(PushRequestHandler.factory, this, UPDATE_MESSAGE,
                                          request, value1, new Integer(value2), value3));
    }
    
}
