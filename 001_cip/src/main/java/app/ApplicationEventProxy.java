/*
 * Turns each handler call into a message instead of running it: every method wraps its arguments,
 * under the proxy's family and a fixed short ID, and passes the message to the proxy's sink, so
 * the handling happens wherever that sink delivers it.
 */
package app;

import cip.app.FocusContext;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Queues each {@link ApplicationEventHandler} call as a message; the IDs are the ones
 * {@link ActionSink} reads: 0 add, 1 remove, 2 move, 3 select, 4 deselect.
 */
final class ApplicationEventProxy extends Proxy implements ApplicationEventHandler
{
    ApplicationEventProxy(MessageSink2 sink)
    {
        super(sink);
    }

    public void addItem(FocusContext item)
    {
        getSink().sinkMessage(new Message(FAMILY, this, (short) 0, item));
    }

    public void removeItem(FocusContext item)
    {
        getSink().sinkMessage(new Message(FAMILY, this, (short) 1, item));
    }

    public void moveItem(FocusContext item, int position)
    {
        // The position is boxed as an Integer so that it travels as the message's second argument,
        // after the item.
        getSink().sinkMessage(new Message(FAMILY, this, (short) 2, item, new Integer(position)));
    }

    public void selectItem(FocusContext item)
    {
        getSink().sinkMessage(new Message(FAMILY, this, (short) 3, item));
    }

    public void deselectItem(FocusContext item)
    {
        getSink().sinkMessage(new Message(FAMILY, this, (short) 4, item));
    }
}
