/*
 * Unpacks UriListener family Messages into requestUri or requestUriWithTimeout calls on one
 * listener.
 */
package cip.push;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class UriListenerSink implements MessageSink2
{
    private final UriListener listener;

    public UriListenerSink(UriListener uriListener)
    {
        listener = uriListener;
    }

    public void sinkMessage(Event event)
    {
        dispatch(listener, event);
    }

    public static void dispatch(UriListener listener, Event event)
    {
        // Other families and unknown IDs are ignored.
        if(event.getFamily().getID() == UriListener.factory.getID())
        {
            Message message = (Message)event;
            // Both IDs carry the URI as param1 and the request as param2, so these are read once
            // before the switch; only ID 2 has the Integer param3.
            String uri = (String)message.getParam1();
            PendingRequest request = (PendingRequest)message.getParam2();
            switch(event.getID())
            {
                case 1:
                    listener.requestUri(uri, request);
                    break;

                case 2:
                    int i = ((Integer)message.getParam3()).intValue();
                    listener.requestUriWithTimeout(uri, i, request);
                    break;
            }
        }
    }
}
