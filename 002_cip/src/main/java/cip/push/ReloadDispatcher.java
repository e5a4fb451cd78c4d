package cip.push;

import cip.system.Event;
import cip.system.MessageSink2;

/**
 * The sink that hands queued document messages to a handler, as XmlDocumentSink does.
 */
public final class ReloadDispatcher implements MessageSink2
{
    private final XmlDocumentListener listener;

    public ReloadDispatcher(XmlDocumentListener listener)
    {
        this.listener = listener;
    }

    public void sinkMessage(Event event)
    {
        XmlDocumentSink.dispatch(listener, event);
    }
}
