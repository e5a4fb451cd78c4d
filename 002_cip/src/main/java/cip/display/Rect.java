package cip.display;

/**
 * A rectangle on the screen or on a surface: its top left corner and its extent, in pixels.
 * Right and bottom are the last pixel inside it.
 */
public class Rect implements cip.comp.Copyable {

  private int x;
  private int y;
  private int width;
  private int height;

  public Rect(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public Rect(Rect r) {
    this(r.x, r.y, r.width, r.height);
  }

  /** r moved by offset. */
  public Rect(Rect r, Point offset) {
    this(r.x + offset.getX(), r.y + offset.getY(), r.width, r.height);
  }

  public Rect(Point p, Size s) {
    this(p.getX(), p.getY(), s.getWidth(), s.getHeight());
  }

  public int getX() { return x; }
  public int getY() { return y; }
  public int getLeft() { return x; }
  public int getTop() { return y; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public int getRight() { return x + width - 1; }
  public int getBottom() { return y + height - 1; }

  public void setX(int x) { this.x = x; }
  public void setLeft(int x) { this.x = x; }
  public void setY(int y) { this.y = y; }
  public void setWidth(int width) { this.width = width; }
  public void setHeight(int height) { this.height = height; }

  public Point getTopLeft() { return new Point(x, y); }
  /** As getTopLeft (the name the app.display widgets use). */
  public Point getPosition() { return getTopLeft(); }
  public Object clone() { return new Rect(this); }
  /** The width of the frame drawn inside the rect; what content keeps clear of. */
  private int border;
  public void setBorderWidth(int width) { border = width; }
  public int getPadding() { return border; }
  public Point getLocation() { return getTopLeft(); }
  public Point getOrigin() { return getTopLeft(); }
  public Point getOffsetBounds() { return getTopLeft(); }
  /** The area of the same size at the origin. */
  public Rect getRegion() { return new Rect(0, 0, width, height); }
  /** Widens the rect by n on every side. */
  /** Moves the rect down by dy. */
  public void setOffsetY(int dy) { y += dy; }

  /** Shrinks the rect by n on every side. */
  public void inset(int n) { grow(-n); }

  public void grow(int n) { x -= n; y -= n; width += 2 * n; height += 2 * n; }
  public Size getSize() { return new Size(width, height); }

  public void setBounds(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public void translateX(int dx) { x += dx; }
  public void translateY(int dy) { y += dy; }

  public boolean contains(Point p) {
    return p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
  }

  /**
   * Shrinks this rectangle to its overlap with r; no overlap leaves a zero width or height.
   */
  public void intersect(Rect r) {
    int left = Math.max(x, r.x);
    int top = Math.max(y, r.y);
    int right = Math.min(x + width, r.x + r.width);
    int bottom = Math.min(y + height, r.y + r.height);
    x = left;
    y = top;
    width = Math.max(0, right - left);
    height = Math.max(0, bottom - top);
  }

  /**
   * Turns a negative width or height into a positive one, moving the corner.
   */
  public void normalize() {
    if (width < 0) { x += width; width = -width; }
    if (height < 0) { y += height; height = -height; }
  }

  public boolean equals(Object o) {
    if (!(o instanceof Rect)) return false;
    Rect r = (Rect)o;
    return r.x == x && r.y == y && r.width == width && r.height == height;
  }

  public int hashCode() {
    return ((x * 31 + y) * 31 + width) * 31 + height;
  }

  public String toString() {
    return "[" + x + "," + y + " " + width + "x" + height + "]";
  }
}
