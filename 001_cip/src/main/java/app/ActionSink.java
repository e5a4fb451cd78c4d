package app;

import cip.app.FocusContext;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * The <code>ActionSink</code> is a proxy sink that sends the events
 * to an ApplicationEventHandler.
 * 
 */
public final class ActionSink implements MessageSink2
{
    /**
     * Holds listener to dispatch events to.
     */
    private final ApplicationEventHandler handler;

    /**
     * Constructs message sink for given handler.
     * @param handler the application listener to dispatch events to.
     */
	public ActionSink(final ApplicationEventHandler handler) {
        this.handler = handler;
    }

    /**
     * @see MessageSink2#sinkMessage
     */
    public void sinkMessage(final Event event)
    {
        dispatchMessage(handler, event);
    }

    /**
     * Helper method to dispatch called method to application listener.
     * If the called method is not supported the event is discarded.
     * @param handler the listener to dispatch method call to.
     * @param event the event to be dispatched.
     */
    private static void dispatchMessage(final ApplicationEventHandler handler, final Event event)
    {
        // Events of other families are dropped. Every event of this family is assumed to be a
        // Message.
        if(event.getFamily().getID() == ApplicationEventHandler.FAMILY.getID()) {
            
            final Message msg = (Message)event;
            // param1 is cast before the ID is checked. Every event of this family must therefore
            // carry a FocusContext or null in param1, even when its ID is ignored.
            FocusContext item = (FocusContext) msg.getParam1();
            // IDs are 0 add, 1 remove, 2 move, 3 select and 4 deselect, and any other ID is
            // ignored.
            switch(event.getID()) {
                case 0: {
                    handler.addItem(item);
                    break;
                }
                case 1: {
                    handler.removeItem(item);
                    break;
                }
                
                case 2 : {
                	 
                	 // Only move reads param2, which must be a non-null Integer giving the target
                	 // position.
                	 handler.moveItem(item,((Integer)msg.getParam2()).intValue());
                	 break;
                	 
                }
                case 3: {
                    handler.selectItem(item);
            		break;
                }   	    
                case 4: {
                	handler.deselectItem(item);
                	break;
                }
            }
        }
    }
}
