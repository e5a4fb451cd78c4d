package cip.display;

import app.display.PaletteColor;

/**
 * A native drawing surface of the renderer, known by its handle.
 */
public class Graphics implements Drawable, app.display.Graphic, app.display.Background {
  private int handle;
  private final boolean owned;

  /**
   * A new off-screen surface of the given size.
   */
  public Graphics(int width, int height, int flags) {
    this.handle = R2d.createSurface(width, height, flags);
    this.owned = true;
  }

  /** For subclasses that keep the handle themselves (they override getHandle). */
  protected Graphics() {
    this.owned = false;
  }

  /**
   * The surface that a window or the root screen already has.
   */
  public Graphics(int handle) {
    this.handle = handle;
    this.owned = false;
  }

  public int getHandle() {
    return handle;
  }

  public int getWidth() {
    return R2d.getSurfaceWidth(getHandle());
  }

  public int getHeight() {
    return R2d.getSurfaceHeight(getHandle());
  }

  public Rect getBounds() {
    return new Rect(0, 0, getWidth(), getHeight());
  }

  /**
   * Fills rect, moved by offset, with color.
   */
  public void fillRect(Rect rect, Point offset, PaletteColor color, int stroke, int pattern) {
    R2d.drawRect(getHandle(), new Rect(rect.getX() + offset.getX(), rect.getY() + offset.getY(), rect.getWidth(), rect.getHeight()),
        color.getArgb(), color.getArgb(), pattern);
  }

  public void drawLine(int x1, int y1, int x2, int y2, int width, PaletteColor color, int pattern) {
    R2d.drawLine(getHandle(), x1, y1, x2, y2, color.getArgb(), pattern, width);
  }

  /**
   * Copies the region source of g onto this surface at the top left corner of dest.
   */
  public void paint(Rect dest, Graphics g, Rect source, int flags) {
    R2d.drawSurfaceEx(g.getHandle(), source.getX(), source.getY(), source.getX() + source.getWidth(), source.getY() + source.getHeight(),
        getHandle(), dest.getX(), dest.getY(), flags);
  }

  /**
   * Frees the surface if this object made it.
   */
  public Size getSize() {
    return new Size(getWidth(), getHeight());
  }

  /** Fills the whole surface with the color. */
  /** Fills area with color. */
  public void fill(PaletteColor color, Rect area, int pattern) {
    fillRect(area, Point.ORIGIN, color, 0, pattern);
  }

  public void fill(PaletteColor color) {
    fillRect(getBounds(), Point.ORIGIN, color, 0, 0);
  }

  /** Copies the region inside (of this surface) onto g at at + offset. */
  private void copyTo(Rect inside, Graphics g, Point at, Point offset) {
    R2d.blitSurface(g.getHandle(), at.getX() + offset.getX(), at.getY() + offset.getY(), inside.getWidth(), inside.getHeight(),
        getHandle(), inside.getX(), inside.getY(), inside.getWidth(), inside.getHeight());
  }

  public void paint(Graphics g, Point position) {
    copyTo(getBounds(), g, position, Point.ORIGIN);
  }

  public void paintClipped(Rect inside, Graphics g, Point at, int base) {
    copyTo(inside, g, at, Point.ORIGIN);
  }

  public void paintClippedOffset(Rect inside, Graphics g, Point at, Point offset, int base) {
    copyTo(inside, g, at, offset);
  }

  public void paintClippedOffsetFlags(Rect inside, Graphics g, Point at, Point offset, int base, int flags) {
    copyTo(inside, g, at, offset);
  }

  public void paintRegion(Rect region, Graphics g, Point at, Point offset, Rect source, int base) {
    R2d.blitSurface(g.getHandle(), at.getX() + offset.getX(), at.getY() + offset.getY(), region.getWidth(), region.getHeight(),
        getHandle(), source.getX(), source.getY(), source.getWidth(), source.getHeight());
  }

  /** Draws the outline of rect in color. */
  public void drawRect(PaletteColor color, Rect rect, int pattern) {
    R2d.drawRect(getHandle(), rect, color.getArgb(), 0, pattern);
  }

  /** Draws the outline of rect, moved by at, in color (the width is the renderer's one pixel). */
  public void drawRect(Rect rect, Point at, PaletteColor color, int width, int pattern) {
    drawRect(color, new Rect(rect, at), pattern);
  }

  /** Fills area, moved by at, with color. */
  public void drawRegion(Rect area, Point at, PaletteColor color, int stroke, int pattern) {
    fillRect(area, at, color, stroke, pattern);
  }

  /** Writes text in font and color (over background) into area, moved by at. */
  public void drawText(String text, Font font, PaletteColor color, PaletteColor background, Rect area, Point at, int options) {
    app.display.R2d.drawText(font.getHandle(), getHandle(), color.getArgb(), background.getArgb(), text,
        area.getX() + at.getX(), area.getY() + at.getY(), area.getWidth(), area.getHeight(),
        area.getX() + at.getX(), area.getY() + at.getY(), area.getWidth(), area.getHeight(), options);
  }

  /** Copies the region inside of this surface onto g at at. */
  public void draw(Rect inside, Graphics g, Point at, int base) {
    copyTo(inside, g, at, Point.ORIGIN);
  }

  /** Copies the region inside of this surface onto s at at. */
  public void draw2(Rect inside, app.display.Surface s, Point at, int base) {
    copyTo(inside, new Graphics(s.getHandle()), at, Point.ORIGIN);
  }

  /** A background of the screen's size draws the area where it lies, moved by position (as Component.prepareDraw does). */
  public void repaintAt(Rect bounds, app.display.Container queue, Rect region, Point position, int alignment) {
    Rect at = new Rect(bounds, position);
    draw2(at, queue.getSurface(), at.getPosition(), 0);
    queue.invalidate(at);
  }

  public void draw2(Rect inside, app.display.Surface s, Point at, Point offset, int base) {
    copyTo(inside, new Graphics(s.getHandle()), at, offset);
  }

  public void draw2(Rect inside, app.display.Surface s, Point at, Point offset, Rect clip, int base) {
    copyTo(inside, new Graphics(s.getHandle()), at, offset);
  }

  public void release() {
    if (owned && handle != 0)
      R2d.destroySurface(handle);
    handle = 0;
  }
}
