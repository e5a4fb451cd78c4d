/*
 * Unpacks push request Messages back into calls on one PushRequestHandler.
 */
package cip.push;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class PushRequestSink implements MessageSink2
{
    private final PushRequestHandler handler;

    public PushRequestSink(PushRequestHandler pushRequestHandler)
    {
        handler = pushRequestHandler;
    }

    public void sinkMessage(Event event)
    {
        dispatch(handler, event);
    }

    public static void dispatch(PushRequestHandler handler, Event event)
    {
        // Events of any other family, and IDs other than 1 and 2, are ignored without error; the
        // casts assume the params were packed by PushRequestProxy in its order.
        if(event.getFamily().getID() == PushRequestHandler.factory.getID())
        {
            Message message = (Message)event;
            switch(event.getID())
            {
                case 1:
                    handler.submit((PushMessage)message.getParam1());
                    break;

                case 2:
                    // Unboxes the Integer entry code that the proxy boxed.
                    handler.updateResult((PendingRequest)message.getParam1(),
                                         (String)message.getParam2(),
                                         ((Integer)message.getParam3()).intValue(),
                                         (String)message.getParam4());
                    break;
            }
        }
    }
}
