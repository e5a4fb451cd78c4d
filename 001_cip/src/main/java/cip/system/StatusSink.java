/*
 * Adapts a StatusListener to MessageSink2. Only events in the StatusListener family with ID 1
 * reach statusChanged, with param1 cast to ReservationStatus; all other events are ignored.
 */
package cip.system;

/**
 * StatusSink
 */
public final class StatusSink implements MessageSink2
{
    final private StatusListener client;

    public StatusSink(StatusListener client)
    {
        this.client = client;
    }


    public void sinkMessage(Event event)
    {
        dispatch(client, event);
    }


    public static void dispatch(StatusListener listener, Event event)
    {
        if ( event.getFamily().getID() == StatusListener.TYPE.getID() )
        {
            // Any event in this family must be a Message, or this cast throws ClassCastException.
            Message m = (Message)(event);
            switch ( m.getID() )
            {
            case 1:
                listener.statusChanged( (ReservationStatus)(m.getParam1()) );
                break;
            }
        }
    }
}
