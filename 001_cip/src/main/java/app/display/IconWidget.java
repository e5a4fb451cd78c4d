package app.display;

import cip.comp.ManagerProvider;
import cip.display.Point;

/**
 * An (animated) icon widget: the name the speed dial key gives AgwWidget.
 */
public class IconWidget extends AgwWidget {

	public IconWidget(ManagerProvider provider, WidgetContainer container, Point position, AnimatedGraphic icon, Paintable background,
			int backgroundPosition) {
		super(provider, container, position, icon, background, backgroundPosition);
	}

	/** An icon in area of a window (the state icon of a call line slot). */
	public IconWidget(Object listener, cip.display.DrawSurface window, cip.display.Rect area, AnimatedGraphic icon, Paintable background,
			int backgroundPosition) {
		super(cip.display.Component.providerOf(listener), (WidgetContainer) window, area.getPosition(), icon, background,
				backgroundPosition);
	}

	/** An icon at a point of a window over a skin drawable (a list row's icon). */
	public IconWidget(Object listener, cip.display.DrawSurface window, Point position, AnimatedGraphic icon, cip.display.Drawable background,
			int backgroundPosition) {
		super(cip.display.Component.providerOf(listener), (WidgetContainer) window, position, icon, paintableOf(background),
				backgroundPosition);
	}

	public static Paintable paintableOf(cip.display.Drawable background) {
		return (background instanceof Paintable) ? (Paintable) background : null;
	}

	public void setDrawable(cip.display.Drawable background) {
		setListener(paintableOf(background));
	}

	/** An active icon runs its animation. */
	public void setActive(boolean active) {
		setEnabled(active);
	}

	public void setIcon(AnimatedGraphic icon) {
		setAgw(icon);
	}

	public void setContent(AnimatedGraphic icon) {
		setAgw(icon);
	}

	public void setSurface(Paintable background) {
		setListener(background);
	}
}
