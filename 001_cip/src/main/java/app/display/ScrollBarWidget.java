package app.display;

import cip.display.Rect;

import cip.display.Point;

/**
* This class implements the software representation of scroll bars.
*/
public class ScrollBarWidget extends Widget
{
    /**
	* The component context to get the size and scrolled position
	*/
    cip.comp.ComponentCallbacks context;

    /**
	* The up arrow, down arrow and track rectangles areas
	*/
	Rect upArrowRect;
	Rect downArrowRect;
	Rect trackRect;

    /**
	* The position of the arrows, track surfaces
	*/
    Point upArrowPos;
    Point downArrowPos;
    Point trackPos;

	/**
	 * Constructor
	 *
	 * @param aSystemManager System manager
	 * @param aContainer Parent container
	 * @param bounds Bounds of the scroll bar
	 * @param listener Repaint listener
	 * @param listenerPos Position of the repaint listener
	 * @param aContext Component providing the scroll state
	 */
	public ScrollBarWidget(
		cip.comp.ManagerProvider aSystemManager,
		WidgetContainer aContainer,
		Rect bounds,
		Paintable listener,
		Point listenerPos,
        cip.comp.ComponentCallbacks aContext)
	{
        super(aSystemManager, aContainer, bounds, listener, listenerPos);
        context = aContext;

        upArrowRect = Display.scrollUpArrowRect;
        // The down-arrow source is the bottom 14 rows of the scroll bar bitmap, 15 wide. A bitmap
        // 60 high gives source rows 46 to 59.
        downArrowRect = new Rect(Display.scrollBarBitmap.getBounds().getX(), Display.scrollBarBitmap.getBounds().getHeight() - 14, 15, 14);
        // The track source starts below the 14-row top arrow. Its height is the widget height
        // minus 28 so that two 14-row arrows fit. Bounds 100 high give a 72-row track.
        trackRect = new Rect(Display.scrollBarBitmap.getBounds().getX(), Display.scrollBarBitmap.getBounds().getY() + 14, 15, bounds.getHeight() - 28);

        downArrowPos = new Point (bounds.getX(), bounds.getY());
        // This position is 14 rows above the bottom edge, so a 14-row image drawn here ends flush
        // with the bounds.
        upArrowPos = new Point (bounds.getX(), bounds.getY() + bounds.getHeight() - 14);
        trackPos = new Point (bounds.getX(), bounds.getY() + 14);
    }

    /**
     * Paints the scroll bar.
     */
    public void paint()
    {
        setHighlighted(true);
    }

	/**
	 * Changes the border to and from "pressed."
	 *
	 * @param refresh  Whether to refresh the widget
	 */
	public void setHighlighted(boolean refresh)
	{
		if (isTouchable())
		{
			super.requestRepaint();

            // Down applies while pages remain after the current one or the context reports more.
            // Up applies once the state is past zero.
            boolean downVisible = (context.getCurrentPage() < context.getPageCount() - 1 || context.hasMore());
            boolean upVisible = context.getState() > 0;

			// When neither arrow applies, even the track is skipped and only the listener repaint
			// above shows.
			if (downVisible || upVisible)
			{
                if (upVisible)
    			    Display.scrollBarBitmap.draw(upArrowRect, super.container.getSurface(), downArrowPos, 0);

    			Display.scrollBarBitmap.draw(trackRect, super.container.getSurface(), trackPos, 0);

                if (downVisible)
    			    Display.scrollBarBitmap.draw(downArrowRect, super.container.getSurface(), upArrowPos, 0);
			}

            // With refresh false the drawing stays on the container surface until something else
            // repaints it.
            if (refresh)
        		super.container.repaint(super.bounds, super.position);
		}
	}

    public void setContext(cip.comp.ComponentCallbacks aContext)
    {
        context = aContext;
    }
    /**
     * Clean up resources.  Do not perform drawing or other operations
     * on the widget after calling this method.
     */
    public void dispose()
    {
        // After this, any call to setHighlighted dereferences a null context.
        context = null;
        super.dispose();
    }
}
