package app;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * The <code>ApplicationMessageSink</code> is a proxy sink that sends the events
 * to an AppListener2.
 * 
 */
public final class ApplicationMessageSink implements MessageSink2
{
    /**
     * Holds listener to dispatch events to.
     */
    private final AppListener2 listener;

    /**
     * Constructs message sink for given handler.
     * @param listener the application listener to dispatch events to.
     */
	public ApplicationMessageSink(final AppListener2 listener) {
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
     * Helper method to dispatch called method to application listener.
     * If the called method is not supported the event is discarded.
     * @param listener the listener to dispatch method call to.
     * @param event the event to be dispatched.
     */
    private static void dispatchMessage(final AppListener2 listener, final Event event)
    {
        // Events of any other family are dropped. Every event of this family is assumed to be a
        // Message.
        if(event.getFamily().getID() == AppListener2.FACTORY.getID()) {
            
            final Message msg = (Message)event;
            // IDs 0 to 3 are add panel, remove panel, add text and remove text listener, and other
            // IDs are ignored. param1 must match the cast, or a ClassCastException is thrown.
            switch(event.getID()) {
                case 0: {
                    listener.addPanelListener((AppListener)msg.getParam1());
                    break;
                }
                case 1: {
                    listener.removePanelListener((AppListener)msg.getParam1());
                    break;
                }
                case 2: {
                	listener.addTextListener((PromptListener)msg.getParam1());
                    break;
                }
                case 3: {
                	listener.removeTextListener((PromptListener)msg.getParam1());
                    break;
                }	
            }
        }
    }
}
