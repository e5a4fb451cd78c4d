package app.display;

import cip.display.Rect;

/**
 * A bordered window over the application area (the application status overlay): a
 * WidgetContainer whose bounds its display sets before drawing the border.
 */
public class BorderShape extends WidgetContainer {

	public BorderShape(String name, Container parent, Rect bounds, int clipMode) {
		super(name, parent, bounds, clipMode);
	}
}
