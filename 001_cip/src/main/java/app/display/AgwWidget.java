package app.display;

import cip.display.Rect;

import cip.display.Point;

/**
 * This class implements the software representation of
 * static variable AGW widgets.
 */
public class AgwWidget extends Widget
{
	/**
	* The original AGW resource that was passed in
	*/
	AnimatedGraphic agw;

	/**
	* The running instance of the original AGW that was passed in
	*/
	int agwHandle;

	/**
	 * Constructor
	 *
	 * @param aSystemManager System manager
	 * @param aContainer Parent container
	 * @param position Widget position
	 * @param agw AGW resource
	 * @param listener Repaint listener
	 * @param listenerPos Unused
	 */
	public AgwWidget(
		cip.comp.ManagerProvider aSystemManager,
		WidgetContainer aContainer,
		Point position,
		AnimatedGraphic agw,
		Paintable listener,
		int listenerPos)
	{
		// Bounds take the AGW's size at the given position. listenerPos is ignored and the origin
		// is passed on.
		super(
			aSystemManager,
			aContainer,
			new Rect(position, agw.getSize()),
			listener,
			Point.ORIGIN);

		// No drawable exists yet. agwHandle stays 0 until paint, setHighlighted or enable
		// registers one.
		this.agw = agw;
	}
	
	/**
	* This setter also refreshes the drawable
	*/
	public void setAgw(AnimatedGraphic agw)
	{
		// The handle belongs to the current AGW, so it is removed there before switching.
		if (agwHandle != 0)
		{
			this.agw.removeDrawable(agwHandle);
			agwHandle = 0;
		}

		// A null argument only removes the drawable and keeps the previous agw.
		if (agw != null)
		{
			this.agw = agw;
			if (isTouchable())
			{
				// The drawable is registered only while touchable. Otherwise the next paint adds
				// it.
				agwHandle =
					agw.addDrawable(
						new SurfaceInfo(
							super.container.getSurface(),
							super.bounds.getPosition(),
							super.listener,
							super.position,
							super.useDrawBounds,
							super.highlightBounds),
						parent.getSystemManager());
			}
		}
	}
	
	/**
	* Enable/disable the widget by controlling the animation thread
	*/
	public void setEnabled(boolean aState)
	{
		if (agw != null)
			agw.setRunning(aState);
	}

	/**
	 * Sets the listener and recreates the drawable.
	 *
	 * @param aListener New listener for interactive widgets
	 */
	public void setListener(Paintable aListener)
	{
		// The listener is stored even when not touchable, so later drawables pick it up.
		listener = aListener;

		if (isTouchable() == true)
		{
			if (agwHandle != 0)
			{
				agw.removeDrawable(agwHandle);
				agwHandle = 0;
			}

			if (agw != null)
			{
				agwHandle =
					agw.addDrawable(
						new SurfaceInfo(
							super.container.getSurface(),
							super.bounds.getPosition(),
							aListener,
							super.position,
							super.useDrawBounds,
							super.highlightBounds),
						parent.getSystemManager());
			}
		}
	}

	/**
	 * Adds the AGW.
	 *
	 * @param aHighlightState Whether the AGW is "on"
	 */
	public void setHighlighted(boolean aHighlightState)
	{
		if (isTouchable() == true)
		{
			// A zero handle means no drawable exists yet. Otherwise the existing one is refreshed
			// instead of duplicated.
			if (agwHandle == 0)
			{
				agwHandle =
					agw.addDrawable(
						new SurfaceInfo(
							super.container.getSurface(),
							super.bounds.getPosition(),
							super.listener,
							super.position,
							super.useDrawBounds,
							super.highlightBounds),
						parent.getSystemManager());
			}
			else
			{
				agw.refreshDrawable(agwHandle);
			}
		}
		else if (agwHandle != 0)
		{
			// The second argument is always false on this branch.
			agw.removeDrawable(agwHandle, isTouchable());
			agwHandle = 0;
		}
	}

	/**
    * Returns a String representation of this AgwWidget.
    *
    * @return String representing this AgwWidget.
    */
    public String toString()
    {
        return "AGW: " + agw + " rect: " + bounds;
    }

	public void paint()
  	{
      	setHighlighted(true);
  	}

	/**
	* Overload this to remove and recreate the drawable.
	*/
	public void setPosition(Point aPosition)
	{
		super.setPosition(aPosition);

		if (isTouchable() == true && agwHandle != 0)
		{
			// The drawable is re-registered at the new position and the old handle replaced.
			agw.removeDrawable(agwHandle, false);
			agwHandle =
				agw.addDrawable(
					new SurfaceInfo(
						super.container.getSurface(),
						super.bounds.getPosition(),
						super.listener,
						aPosition,
						super.useDrawBounds,
						super.highlightBounds),
					parent.getSystemManager());
		}
	}

    public void dispose()
    {
		if (agwHandle != 0)
			agw.removeDrawable(agwHandle);

        super.dispose();
    }

	public void disable()
	{
		if (agwHandle != 0)
		{
			agw.removeDrawable(agwHandle);
			agwHandle = 0;
		}
	    super.disable();
	}

    public void disableAndRepaint(boolean doRepaint)
	{
		if (agwHandle != 0)
		{
			agw.removeDrawable(agwHandle, doRepaint);
			agwHandle = 0;
		}
	    super.disableAndRepaint(doRepaint);
	}

	public void enable()
	{
		// The drawable is added before the base enable runs.
		if (agwHandle == 0)
		{
			agwHandle =
				agw.addDrawable(
					new SurfaceInfo(
						super.container.getSurface(),
						super.bounds.getPosition(),
						super.listener,
						super.position,
						super.useDrawBounds,
						super.highlightBounds),
					parent.getSystemManager());
		}
		super.enable();
	}

    /**
     * Moves the widget to a new position and recreates the drawable.
     */
    public void setPosition2( Point newpos ) {
        // Bounds are replaced directly. setListener then re-registers the drawable when touchable.
        bounds = new Rect( newpos, getSize() );
        setListener( listener );
    }

	/** The image the animation is drawn over (setListener). */
	public void setSource(cip.display.Drawable source)
	{
		setListener(IconWidget.paintableOf(source));
	}

	/** Draws the widget again. */
	public void refresh()
	{
		paint();
	}
}
