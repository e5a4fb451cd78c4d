package app.display;

import cip.display.Point;
import cip.display.Rect;

/**
 * What a widget is painted over and repainted through: an image (a bitmap, a surface, a list)
 * that draws itself, or a part of itself, onto a surface. The widgets of a container hold it as
 * their listener; a repaint draws the widget's bounds of it through the container's draw queue.
 * Paintable and Drawable are the same type under the names other files give it.
 */
public interface Canvas {

	public void draw2(Rect drawBounds, Surface surface, Point position, int transparency);

	public void draw2(Rect drawBounds, Surface surface, Point position, Point alignment, int transparency);

	public void draw2(Rect drawBounds, Surface surface, Point position, Point alignment, Rect clipBounds,
			int transparency);

	public int getWidth();

	public int getHeight();

	public void release();

	public default Rect getBounds() {
		return new Rect(0, 0, getWidth(), getHeight());
	}

	/** Draws the region sourceBounds of this image onto surface at origin, moved by offset. */
	public default void copyBlit(Rect sourceBounds, Surface surface, Point origin, Point offset,
			int reverseColors) {
		draw2(sourceBounds, surface, origin, offset, reverseColors);
	}

	/** Draws bounds of this image at position into the queue's surface and marks it for the screen. */
	public default void repaintAt(Rect bounds, Container queue, Rect region, Point position, int alignment) {
		draw2(bounds, queue.getSurface(), position, 0);
		queue.invalidate(new Rect(bounds, position));
	}

	public default void repaint(Rect bounds, Container queue, Rect region, int alignment) {
		repaintAt(bounds, queue, region, Point.ORIGIN, alignment);
	}

	/** Draws the whole image at origin into the queue's surface. */
	public default void reset(Container queue, Point origin) {
		repaintAt(new Rect(0, 0, getWidth(), getHeight()), queue, null, origin, 0);
	}
}
