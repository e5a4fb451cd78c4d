package cip.display;

/**
 * A position on the screen or on a surface, in pixels.
 */
public class Point {

  public static final Point ORIGIN = new Point(0, 0);
  public static final Point origin = ORIGIN;

  public int x;
  public int y;

  public Point(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /** A copy of p. */
  public Point(Point p) {
    this(p.x, p.y);
  }

  /** p moved by offset. */
  public Point(Point p, Point offset) {
    this(p.x + offset.x, p.y + offset.y);
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public boolean equals(Object o) {
    return (o instanceof Point) && ((Point)o).x == x && ((Point)o).y == y;
  }

  public int hashCode() {
    return x * 31 + y;
  }

  public String toString() {
    return "(" + x + "," + y + ")";
  }
}
