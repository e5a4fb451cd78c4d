package app;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class StringProxy extends Proxy implements ServiceLocator
{
    private static final short SET_TEXT_ID = 1;

    /**
      Creates a proxy that forwards calls as messages to the given sink.
    */
    public StringProxy(final MessageSink2 sink)
    {
         super(sink);
    }

    public void locate(final String text)
    {
        // Each call becomes a ServiceLocator.FAMILY message with ID 1 and the text as its
        // parameter.
        getSink().sinkMessage(new Message(ServiceLocator.FAMILY, this, SET_TEXT_ID, text));
    }
}
