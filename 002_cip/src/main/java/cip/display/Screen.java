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

  /** The area the window's drawing is kept to. */
  public Rect getRect() {
    return getContent();
  }

  public void clipTo(Rect area) {
    setClip(area);
  }

  public void resetClip() {
    setClip(null);
  }

  /** A window with changes is shown with them (the multi-tap window while a key's characters cycle). */
  public void setDirty(boolean dirty) {
    if (dirty)
      show();
  }

  /** The drawing has ended: the window leaves the screen. */
  public void endDraw() {
    hide();
  }

  /** The window's size (its bounds). */
  public Rect getMetrics() {
    return getBounds();
  }
}
