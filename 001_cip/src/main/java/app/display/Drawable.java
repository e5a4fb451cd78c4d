package app.display;

import cip.display.Point;
import cip.display.Rect;

/**
 * What an animated graphic copies its frames onto: a region of a source surface copied to a
 * position.
 */
public interface Drawable {

	public void copyBlit(Rect sourceBounds, Surface sourceSurface, Point origin, Point offset,
			int reverseColors);
}
