package cip.display;

import app.display.WidgetContainer;

/**
 * A window that widgets draw on, by the name the cip.display widgets give it: the
 * app.display.WidgetContainer (a cip.display.DrawSurface) with the calls they make.
 */
public class Screen extends WidgetContainer {

  public Screen(String name, Screen parent, Rect bounds, int z) {
    super(name, parent, bounds, z);
  }

  /** Shows what was drawn since the last end. */
  public void endDraw() {
    refresh();
  }
}
