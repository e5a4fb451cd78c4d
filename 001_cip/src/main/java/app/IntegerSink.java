package app;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * The <code>IntegerSink</code> is a proxy sink that sends the events
 * to an IntegerListener.
 * 
 */
public final class IntegerSink implements MessageSink2
{
    /**
     * Holds listener to dispatch events to.
     */
    private final IntegerListener listener;

    /**
     * Constructs message sink for given handler.
     * @param listener the listener to dispatch events to.
     */
	public IntegerSink(final IntegerListener listener) {
        this.listener = listener;
    }

    /**
     * @see MessageSink2#sinkMessage
     */
    public void sinkMessage(final Event event)
    {
        dispatchMessage(listener, event);
    }

    /**
     * Helper method to dispatch called method to the listener.
     * If the called method is not supported the event is discarded.
     * @param listener the listener to dispatch method call to.
     * @param event the event to be dispatched.
     */
    private static void dispatchMessage(final IntegerListener listener, final Event event)
    {
        // Events of other families are dropped. Every event of this family is assumed to be a
        // Message.
        if(event.getFamily().getID() == IntegerListener.FAMILY.getID()) {
            
            final Message msg = (Message)event;
            
                // param1 must be a non-null Integer, or the unboxing throws.
                listener.valueChanged(((Integer)msg.getParam1()).intValue());
            
        }
    }
}
