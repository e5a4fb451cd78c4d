package cip.app;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Hands the button events that an AppStateHandle queued on to the KeyCodes listener.
 */
public final class AppStateHandler implements MessageSink2
{
    private final KeyCodes listener;

    public AppStateHandler(KeyCodes listener)
    {
        this.listener = listener;
    }

    public void sinkMessage(Event event)
    {
        try {
            if (event.getFamily().getID() == KeyCodes.NULL_HANDLER.getID() && event.getID() == 1)
                listener.handleKey((Integer) ((Message) event).getParam1());
        } finally {
            event.release();
        }
    }
}
