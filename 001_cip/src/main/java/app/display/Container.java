package app.display;

import cip.display.DrawSurface;
import cip.display.Point;
import cip.display.R2d;
import cip.display.Rect;

/**
 * A window of the screen that widgets draw on: the root container is the whole screen, other
 * containers are windows inside their parent. Its draw queue is the container itself: widgets
 * fill, write text and ask for repaints through it, and refresh shows what was drawn.
 */
public class Container extends DrawSurface {
  private final Container parent;
  private final int clipMode;
  private final boolean screen;
  private Surface surface;
  private Point origin = Point.ORIGIN;

  /**
   * The root container: the whole screen, attached to the renderer's root surface on first use.
   *
   * @param clipMode Type of clip to render parent.
   */
  Container(int clipMode) {
    super(0);
    this.parent = null;
    this.clipMode = clipMode;
    this.screen = true;
  }

  /**
   * A window at bounds inside parent (the screen when parent is null), shown at once.
   */
  public Container(String name, Container parent, Rect bounds, int clipMode) {
    super(name, parent, bounds, 0);
    this.parent = parent;
    this.clipMode = clipMode;
    this.screen = false;
  }

  /** The root container takes the renderer's root surface (a new one after a restart). */
  private void attach() {
    if (screen && getHandle() != R2d.getRootScreen().getHandle())
      setHandle(R2d.getRootScreen().getHandle());
  }

  public Container getParent() {
    return parent;
  }

  public int getClipMode() {
    return clipMode;
  }

  /** The surface of the window, which widgets draw on. */
  public Surface getSurface() {
    attach();
    int handle = super.getSurface().getHandle();
    if (surface == null || surface.getHandle() != handle)
      surface = new Surface(handle, true, null);
    return surface;
  }

  public Rect getBounds() {
    attach();
    return super.getBounds();
  }

  /** The size of the window (its bounds), as the call views measure it. */
  public Rect getMetrics() {
    return getBounds();
  }

  /** The area the content takes, as a draw information names it. */
  public Rect getId() {
    return getContent();
  }

  public void setBounds(Rect bounds) {
    place(bounds);
  }

  public void updateBounds(Rect bounds) {
    place(bounds);
  }

  /** The draw queue of this container's widgets. */
  public Container getQueue() {
    return this;
  }

  /** Sets where the next image drawn through the queue goes. */
  public void moveTo(Point origin) {
    this.origin = origin;
  }

  public Point getOrigin() {
    return origin;
  }

  /** Fills bounds moved by position with color. */
  public void draw(Rect bounds, Point position, PaletteColor color, int fillFlag, int options) {
    getSurface().fillRect(bounds, position, color, fillFlag, options);
    invalidate(new Rect(bounds, position));
  }

  /** Writes text into area in color, clipped to the area. */
  public void drawText(String text, FontFace font, Rect area, PaletteColor color, Canvas listener, int alignment, int options) {
    if (text == null || font == null)
      return;
    getSurface().drawTextClipped(text, font, color, PaletteColor.alphaMask, area, Point.ORIGIN, area, options | alignment);
    invalidate(area);
  }

  /** Shows what was drawn. */
  public void refresh() {
    flush();
  }

  public void invalidate(Rect area, Point position) {
    invalidate(new Rect(area, position));
  }

  public void invalidateAll() {
    invalidate(getContent());
  }

  public void repaint(Rect area, Point position) {
    repaint(new Rect(area, position));
  }

  public void repaintArea(Rect area, Point position) {
    repaint(area, position);
  }

  /** Shows bounds again after an item in it changed its layout. */
  public void relayout(Rect bounds, int alignment) {
    repaint(bounds);
  }

  /** Called when the container is shown. */
  public void onShow() {
    show();
  }

  /** A pointer event in window coordinates: action 0 press, 1 release, 2 move. */
  public void handlePointer(int type, int action, Point point) {
    if (action == 0)
      dispatchPress(type, point);
    else if (action == 1)
      dispatchRelease(type, point);
    else
      dispatchMove(point);
  }

  /** A press that no widget took. */
  public void dispatchPress(int buttonIndex, Point point) {
  }

  public void dispatchRelease(int buttonIndex, Point point) {
  }

  public void dispatchMove(Point point) {
  }
}
