package cip.display;

import app.display.Canvas;
import app.display.Widget;
import app.display.WidgetContainer;
import cip.comp.ComponentHost;
import cip.comp.ManagerProvider;

/**
 * A widget of a screen, by the name the cip.display widgets give app.display.Widget: drawn in its
 * area (drawable) moved by position over its background, with the calls they make (visible,
 * enabled, prepare/finish a draw, erase, redraw).
 */
public abstract class Component extends Widget {
  protected WidgetContainer screen;
  protected Rect drawable;
  private boolean visible = true;

  public Component(Object listener, WidgetContainer screen, Rect drawable, Drawable background, Point position) {
    super(providerOf(listener), screen, drawable, canvasOf(background), position);
    this.screen = screen;
    this.drawable = bounds;
  }

  /** The system manager of a listener that has one (a provider or a component host), else none. */
  public static ManagerProvider providerOf(final Object listener) {
    if (listener instanceof ManagerProvider)
      return (ManagerProvider) listener;
    if (listener instanceof ComponentHost)
      return () -> ((ComponentHost) listener).getSystemManager();
    return () -> null;
  }

  static Canvas canvasOf(Drawable background) {
    return (background instanceof Canvas) ? (Canvas) background : null;
  }

  /** Draws the widget; on the screen too when onScreen. */
  public abstract void redraw(boolean onScreen);

  public void refresh() {
    redraw(true);
  }

  public void paint() {
    redraw(true);
  }

  public void setHighlighted(boolean on) {
    redraw(on);
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible && screen != null;
  }

  public void setEnabled(boolean enabled) {
    if (enabled)
      enable();
    else
      disableAndRepaint(false);
  }

  public boolean isEnabled() {
    return isTouchable();
  }

  /** Draws the background over the widget's area. */
  public void prepareDraw() {
    if (screen == null || drawable == null)
      return;
    Rect area = new Rect(drawable, position);
    if (listener != null)
      listener.draw2(area, screen.getSurface(), area.getPosition(), 0);
  }

  /** Ends a draw: the renderer shows the area once it is invalidated. */
  public void finishDraw() {
  }

  /** Clears the widget's area to its background on the screen. */
  public void erase() {
    prepareDraw();
    if (screen != null && drawable != null)
      screen.invalidate(drawable, position);
  }

  /** Clears the widget from the screen, to be drawn again by update. */
  public void reset() {
    erase();
  }

  public void update() {
    refresh();
  }

  public void deactivate() {
    disableAndRepaint(false);
  }
}
