package app.display;

import cip.display.Point;

/**
 * Message sink that dispatches pointer events to a listener.
 */
public final class PointerEventDispatcher
implements cip.system.MessageSink2
{
    /**
     * Target object attached to this dispatcher.
     */
    private final PointerListener target;

    /**
     * Constructor.
     *
     * @param aTarget Target object.
     */
    public PointerEventDispatcher(PointerListener aTarget)
    {
        target = aTarget;
    }

    /**
     * Event sink implementation.
     *
     * @param aPointerEvent Event to process.
     */
	public void sinkMessage(cip.system.Event aPointerEvent)
    {
        dispatch(target, aPointerEvent);
    }

    /**
     * Dispatch an event to a unicast listener.
     *
     * @param aTarget Listener object.
     * @param aPointerEvent Event to process.
     */
    public static void dispatch(
        PointerListener aTarget,
        cip.system.Event aPointerEvent)
    {
        // Families are matched by id. Events of any other family are ignored.
        if (aPointerEvent.getFamily().getID()
            == PointerListener.defaultListener.getID())
        {
            cip.system.Message message = (cip.system.Message) aPointerEvent;
            // Case numbers must match the ids sent by PointerEventSender. Unknown ids are dropped.
            switch (aPointerEvent.getID())
            {
                case 0: // press
                    // The casts assume the sender's parameter order, so a mismatch throws
                    // ClassCastException.
                    aTarget.pressed(
                    	((Integer) message.getParam1()).intValue(),
                    	(Point) message.getParam2());
                    break;

                case 1: // release
                    aTarget.released(
                    	((Integer) message.getParam1()).intValue(),
                    	(Point) message.getParam2());
                    break;

                case 2: // move
                    // For a move the position is the first parameter.
                    aTarget.moved((Point) message.getParam1());
                    break;

                case 3: // exit
                    aTarget.exited();
                    break;
            }
        }
    }
}
