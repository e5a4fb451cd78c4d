/*
 * Draws an image clipped to the widget's bounds on top of a repaint listener's background.
 * setImage and setBounds keep clipRect, the image area that fits inside the bounds, in step with
 * image and bounds. setHighlighted has the listener redraw the background first, then draws the
 * image through clipRect, then asks the container to repaint the bounds when refresh is true.
 */
package app.display;

import cip.display.Size;

import cip.display.Rect;

import cip.display.Point;

/**
 * A widget that draws an image clipped to its bounds.
 */

public class BoundedWidget extends Widget
{
	Paintable image;
	/**
	 * Starts at the image origin and is as large as both the bounds and the image allow; only set
	 * while an image is present.
	 */
	Rect clipRect;

	/**
	 * Constructor
	 *
	 * @param aSystemManager System manager
	 * @param aContainer - where we draw. can be null if dummy
	 * @param bounds - widget bounds
	 * @param aListener - repaint listener
	 * @param image - image drawn inside the bounds
	 * @param position - widget position
	 */
    public BoundedWidget(
		cip.comp.ManagerProvider aSystemManager,
		WidgetContainer aContainer,
        Rect bounds,
		Paintable aListener,
		Paintable image,
		Point position)
	{
        super(aSystemManager, aContainer, bounds, aListener, position);
		// Runs after super so that bounds is already set when clipRect is computed from it.
		setImage(image);
	}

    /**
     * Paints the rectangle.
     */
    public void paint()
    {
        setHighlighted(true);
    }

	/**
	 * Changes the border to and from "highlighted."
	 *
	 * @param refresh - flag to refresh
	 */
    public void setHighlighted(boolean refresh)
    {
		// A container-less widget has no surface, so nothing is drawn or repainted.
		if (super.container != null)
		{
			if (isTouchable())
			{
				// Background goes down first so the image lands on top of it.
				requestRepaint();
				if (image != null)
				{
					if (focusBounds != null)
						image.draw2(
							clipRect,
							super.container.getSurface(),
							super.bounds.getPosition(),
							super.position,
							focusBounds,
                            alignment);
					else
						image.draw2(
							clipRect,
							super.container.getSurface(),
							super.bounds.getPosition(),
							super.position,
                            alignment);
				}
			}

			if (refresh)
				getContainer().repaint(super.bounds, super.position);
		}
    }

    public void requestRepaint()
    {
        if (listener != null && super.container != null)
        {
			// Without a position the background is drawn at the origin, or with no position
			// argument when there is no focusBounds.
			if (super.position != null)
			{
				if (focusBounds != null)
					listener.draw2(
						highlightBounds == null ? bounds : highlightBounds,
						super.container.getSurface(),
                        bounds.getPosition(),
						super.position,
                        focusBounds,
                        alignment);
				else
					listener.draw2(
						highlightBounds == null ? bounds : highlightBounds,
						super.container.getSurface(),
                        bounds.getPosition(),
						super.position,
                        alignment);
			}
			else
			{
				if (focusBounds != null)
					listener.draw2(
						highlightBounds == null ? bounds : highlightBounds,
						super.container.getSurface(),
                        bounds.getPosition(),
						Point.ORIGIN,
                        focusBounds,
                        alignment);
				else
					listener.draw2(
						highlightBounds == null ? bounds : highlightBounds,
						super.container.getSurface(),
                        bounds.getPosition(),
                        alignment);
			}
        }
    }

	public void setValue(Paintable graphic)
	{
		setImage(graphic);
	}

	public void setGraphic(Paintable graphic)
	{
		setImage(graphic);
	}

	public void setImage(Paintable anImage)
	{
		image = anImage;
		updateDrawBounds();
	}

	public void setBounds(Rect aBounds, boolean aRedrawState)
	{
        // Redraws the background at the old bounds before they change, covering what was drawn
        // there.
        if (aRedrawState)
            requestRepaint();

        bounds = aBounds;
		updateDrawBounds();
	}

	private void updateDrawBounds()
	{
		// With no image, clipRect keeps its last value; setHighlighted then skips the image.
		if (image != null)
		{
			// Each side is the smaller of bounds and image, e.g. bounds 100x40 and image 80x60
			// give a clip of 80x40.
			clipRect =
				new Rect(
					Point.ORIGIN,
					new Size(
						bounds.getSize().getWidth() <= image.getWidth()
							? bounds.getSize().getWidth()
							: image.getWidth(),
						bounds.getSize().getHeight() <= image.getHeight()
							? bounds.getSize().getHeight()
							: image.getHeight()));
		}
	}

	/** Draws the widget again. */
	public void refresh()
	{
		paint();
	}
}
