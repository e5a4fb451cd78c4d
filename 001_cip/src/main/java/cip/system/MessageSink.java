package cip.system;

/**
*This class represents a message sink that queues messages on a
*MessageQueueThread and delivers them to a local MessageSink2.
*This class should be used as a sink point for messages between two threads.
*@see MessageQueueThread
*/
public final class MessageSink implements MessageSink2
{
    private static final int MAX_WARN = 10;
    private MessageSink2 sink;
    private final MessageQueueThread queue;

    /**
     * Creates and starts a private queue thread. As its only listener, this sink shuts that thread
     * down on dispose().
     */
    public MessageSink(ModuleBase module, String name, MessageSink2 sink, int size, int priority, boolean growable)
    {
        this.sink = sink;
        queue = new MessageQueueThread(module, name, size, priority, growable);
        queue.addListener(this);
        queue.start();
    }

    /**
     * Shares an existing queue thread; the caller owns starting it.
     */
    public MessageSink(MessageSink2 sink, MessageQueueThread queue)
    {
        this.sink = sink;
        this.queue = queue;
        queue.addListener(this);
    }

    public MessageSink2 getSink()
    {
        return sink;
    }

    /**
     * After dispose(), messages are not queued and only a warning is printed.
     */
    public void sinkMessage(Event message)
    {
        if (sink != null) {
            queue.dispatch(this, message);
        }
        else {
            System.out.println("Warning: Message sink does not exist");
        }
    }

    /**
     * Envelopes still queued find a null sink on delivery and are dropped.
     */
    public void dispose()
    {
        queue.removeListener(this);
        sink = null;
    }
}
