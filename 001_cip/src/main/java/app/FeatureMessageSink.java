package app;

import cip.app.Feature;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * The <code>FeatureMessageSink</code> is a proxy sink that sends the events
 * to a FeatureListener.
 * 
 */
public final class FeatureMessageSink implements MessageSink2
{
    /**
     * Holds listener to dispatch events to.
     */
    private final FeatureListener listener ;

    /**
     * Constructs message sink for given handler.
     * @param listener the feature listener to dispatch events to.
     */
	public FeatureMessageSink(final FeatureListener listener) {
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
     * Helper method to dispatch called method to feature listener.
     * If the called method is not supported the event is discarded.
     * @param listener the listener to dispatch method call to.
     * @param event the event to be dispatched.
     */
    private static void dispatchMessage(final FeatureListener listener, final Event event)
    {
        // Only events whose family ID equals FeatureListener.FAMILY's are dispatched, and the rest
        // are dropped.
        if(event.getFamily().getID() == FeatureListener.FAMILY.getID()) {
            final Message msg = (Message)event;
            // param1 must be a Feature and param2 a non-null Integer holding the status category.
            listener.featureChanged((Feature)msg.getParam1(), ((Integer)msg.getParam2()).intValue());
        }
    }
}
