package cip.app;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Queues the button events of the input manager for a KeyCodes listener on another thread; the
 * listener gets them through an AppStateHandler.
 */
public final class AppStateHandle extends Proxy implements KeyCodes
{
    private static final short KEY_ID = 1;

    public AppStateHandle(MessageSink2 sink)
    {
        super(sink);
    }

    public void handleKey(Integer key)
    {
        getSink().sinkMessage(new Message(KeyCodes.NULL_HANDLER, this, KEY_ID, key));
    }
}
