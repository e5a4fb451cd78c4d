package app.display;

import cip.display.Point;
import cip.display.Rect;

/**
 * An image of a view (its background, foreground, an icon) that draws itself, or an area of
 * itself, onto a surface.
 */
public interface Picture extends Layer {

	/** Draws the area of the picture at the same place of surface, moved to at. */
	public default void drawArea(Rect area, Surface surface, Point at, int transparency) {
		draw2(area, surface, at, transparency);
	}

	public default void drawTo(Surface surface, Point at) {
		drawAt(surface, at);
	}

	public default void drawAt(Surface surface, Point at) {
		draw2(getBounds(), surface, at, 0);
	}

	public default void draw(Surface surface, Point at) {
		drawAt(surface, at);
	}
}
