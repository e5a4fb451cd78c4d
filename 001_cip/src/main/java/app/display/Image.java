package app.display;

import cip.display.Rect;

/**
 * An image of the skin as the text entry rows hold it: a Paintable for the widgets and a
 * cip.display.Drawable for the rows' own drawing (cip.display.NativeImage is one).
 */
public interface Image extends Paintable, cip.display.Drawable {

	public Rect getBounds();
}
