package cip.push;

import cip.system.Event;
import cip.system.MessageSink2;

/**
 * The sink that hands queued URI messages to a handler, as UriListenerSink does.
 */
public final class KeyEventRegistration implements MessageSink2
{
    private final UriListener listener;

    public KeyEventRegistration(UriListener listener)
    {
        this.listener = listener;
    }

    public void sinkMessage(Event event)
    {
        UriListenerSink.dispatch(listener, event);
    }
}
