package cip.display;

import app.display.BoundedWidget;
import app.display.Paintable;

/**
 * A button image in an area of a screen (an option, a softkey of an editor), by the name the
 * cip.display widgets give app.display.BoundedWidget.
 */
public class OptionButton extends BoundedWidget {
  protected DrawSurface screen;

  public OptionButton(Object listener, DrawSurface screen, Rect area, Paintable background, Paintable image, Point position) {
    super(Component.providerOf(listener), (app.display.WidgetContainer) screen, area, background, image, position);
    this.screen = screen;
  }

  public void show() {
    enable();
    paint();
  }

  /** Takes the button off the screen; clears its area when erase. */
  public void hide(boolean erase) {
    disableAndRepaint(erase);
  }

  public void release() {
    dispose();
  }
}
