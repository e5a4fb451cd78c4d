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

  /** A window with changes shows them. */
  public void setDirty(boolean dirty) {
    if (dirty)
      refresh();
  }

  /** Shows what was drawn since the last end. */
  public void endDraw() {
    refresh();
  }

  /** The window's size (its bounds). */
  public Rect getMetrics() {
    return getBounds();
  }
}
