package app.display;

import cip.display.Size;

import cip.display.Rect;

import cip.display.Point;

/**
 * This class implements the active portion of a Pointer widget.
 */

public class PointerWidget extends Widget
implements PointerListener, Provider
{
    private static final int DEFAULT_PRIORITY = 1;

    private PointerEventSender eventSender;
    private PointerTarget owner;

    /**
     * The Hotspot display widget. The input argument should be a rectangle
     * which specifies the bounds of the widget.
     *
     * @param owner - Owner of the Widget
     * @param container - where we draw. can be null if dummy
     * @param bounds - Size of the Widget
     * @param position - Position of the Widget relative to the Container
     */
    public PointerWidget(
        PointerTarget owner,
        WidgetContainer container,
        Rect bounds,
        Point position)
    {
        // The owner serves as the system manager provider and receives the callbacks. No repaint
        // listener is used.
        super(owner, container, bounds, null, position);
        this.owner = owner;
    }

    /**
     * Changes the border to and from "highlighted."
     *
     * @param refresh - flag to refresh
     */
    public void setHighlighted(boolean refresh)
    {
    }

    /**
     * Paints the rectangle.
     */
    public void paint()
    {
    }
    
    /**
     * Set a new set of bounds for the Widget. This is mainly used to handle
     * dynamic moving objects. The Widget is not redrawn as a result of this
     * call.
     *
     * @param bounds The new bounds.
     */
    public void setBounds(Rect bounds)
    {
        // Bounds are replaced without a repaint.
        super.bounds = bounds;
    }

    /**
     * Retrieves and if necessary creates an event queue for this Widget.
     *
     * @return EventQueue.
     */
    public PointerEventSender getQueue()
    {
        // The sender is created lazily, once. It stays null while the owner has no queue manager,
        // and the next call retries.
        if (eventSender == null)
        {
            cip.system.QueueManager manager = owner.getSystemManager();
            if (manager != null)
            {
                // Events sent through this proxy come back through PointerEventDispatcher to this
                // widget's pressed, released and moved.
                eventSender = 
                    (PointerEventSender) manager.createProxy(
                        new PointerEventDispatcher(this),
                        PointerListener.defaultListener);
            }
        }
        return eventSender;
    }

    /**
     * Handle pointer press
     */
    public void pressed(int button, Point position)
    {
		// The button number is dropped and only the position reaches the owner.
		owner.pointerPressed(position);
    }

    /**
     * Handle pointer release
     */
    public void released(int button, Point position)
    {
		owner.pointerReleased(position);
    }

    /**
     * Handle pointer move
     */
    public void moved(Point position)
    {
		owner.pointerMoved(position);
    }

    /**
     * Handle pointer exit
     */
    public void exited()
    {
    }
}
