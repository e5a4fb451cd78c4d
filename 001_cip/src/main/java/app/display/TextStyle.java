package app.display;

import cip.display.Rect;

/**
 * The area a line of text takes, as a text widget is built with it.
 */
public class TextStyle extends Rect {

	public TextStyle(Rect area) {
		super(area);
	}
}
