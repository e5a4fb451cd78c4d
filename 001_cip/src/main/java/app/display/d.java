package app.display;

import cip.comp.ManagerProvider;
import cip.display.Point;

/**
 * An (animated) icon widget ("cip.g3.r2d.d"): the name the speed dial key gives AgwWidget.
 */
public class d extends AgwWidget {

	public d(ManagerProvider provider, WidgetContainer container, Point position, an icon, Paintable background,
			int backgroundPosition) {
		super(provider, container, position, icon, background, backgroundPosition);
	}
}
