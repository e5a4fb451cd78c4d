package app.display;

import cip.display.Point;
import cip.display.Rect;

/**
 * An image that draws itself, or a part of itself, onto a surface (a bitmap or a widget).
 */
public interface Paintable {

	public void draw2(Rect drawBounds, Surface surface, Point position, int transparency);

	public void draw2(Rect drawBounds, Surface surface, Point position, Point alignment, int transparency);

	public void draw2(Rect drawBounds, Surface surface, Point position, Point alignment, Rect clipBounds,
			int transparency);

	public int getWidth();

	public int getHeight();

	public void release();
}
