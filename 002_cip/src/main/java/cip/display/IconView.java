package cip.display;

import app.display.AgwWidget;
import app.display.Paintable;
import app.display.AnimatedGraphic;

/**
 * An (animated) icon at a point of a screen, by the name the cip.display widgets give
 * app.display.AgwWidget.
 */
public class IconView extends AgwWidget {
  protected DrawSurface screen;

  public IconView(Object listener, DrawSurface screen, Point position, AnimatedGraphic icon, Paintable background, int backgroundPosition) {
    super(Component.providerOf(listener), (app.display.WidgetContainer) screen, position, icon, background, backgroundPosition);
    this.screen = screen;
  }
}
