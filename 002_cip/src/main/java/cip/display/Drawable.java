package cip.display;

/**
 * Something that can be drawn onto a surface: an image or a surface of its own.
 */
public interface Drawable {
  Size getSize();

  int getWidth();

  int getHeight();

  Rect getBounds();

  void paint(Graphics g, Point position);

  void paintClipped(Rect inside, Graphics g, Point at, int base);

  void paintClippedOffset(Rect inside, Graphics g, Point at, Point offset, int base);

  void paintClippedOffsetFlags(Rect inside, Graphics g, Point at, Point offset, int base, int flags);

  void paintRegion(Rect region, Graphics g, Point at, Point offset, Rect source, int base);

  /** The names other files give the calls above. */
  default void draw(Rect inside, Graphics g, Point at, Point offset, int base, int flags) {
    paintClippedOffsetFlags(inside, g, at, offset, base, flags);
  }

  default void drawRegion(Rect inside, Graphics g, Point at, Point offset, int base, int flags) {
    paintClippedOffsetFlags(inside, g, at, offset, base, flags);
  }

  default void blit(Rect inside, Graphics g, Point at, int base) {
    paintClipped(inside, g, at, base);
  }

  default void layout(Rect inside, Graphics g, Point at, int base) {
    paintClipped(inside, g, at, base);
  }
}
