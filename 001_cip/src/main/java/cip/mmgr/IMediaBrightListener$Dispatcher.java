/*
 * Turns brightness messages back into IMediaBrightListener calls. Only events whose family ID
 * matches IMediaBrightListener.FAMILY are handled, and only message ID 1. Other events are
 * ignored.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * This MessageSink dispatches IMediaBrightListener messages to a listener.
 */

public final class IMediaBrightListener$Dispatcher implements MessageSink2
{
    private IMediaBrightListener listener;

    /**
     * Leaves listener null; the instance sinkMessage passes that null on unchanged.
     */
    public IMediaBrightListener$Dispatcher()
    {
    }

    public IMediaBrightListener$Dispatcher(IMediaBrightListener l )
    {
        listener = l;
    }

    public void
    sinkMessage(Event e )
    {
        sinkMessage(listener, e );
    }

    public static void
    sinkMessage(IMediaBrightListener l, Event e )
    {
        if ( e.getFamily().getID() == IMediaBrightListener.FAMILY.getID() )
        {
            Message msg = (Message) e;
            // Switches on the event ID, and parameter 1 must be a KeyActionType or the cast throws
            // ClassCastException.
            switch ( e.getID() )
            {
                case 1:
                    l.onBrightnessChanged( (KeyActionType)msg.getParam1() );
                    break;
            }
        }
    }
}
