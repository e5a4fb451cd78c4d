package app.display;

import cip.display.Point;
import cip.display.Rect;

/**
 * A picture layer of a view (its background, border or layout image), drawn in parts: render
 * draws the area of the layer at a point of a surface.
 */
public interface Layer extends Paintable {

	public default void render(Rect area, cip.display.Graphics g, Point at, int transparency) {
		if (this instanceof cip.display.Drawable)
			((cip.display.Drawable) this).paintClipped(area, g, at, transparency);
		else if (g instanceof Surface)
			draw2(area, (Surface) g, at, transparency);
	}
}
