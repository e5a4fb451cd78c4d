package cip.display;

/**
 * A hidden window that the parts of a display (their widgets) draw on. What is attached to it is
 * the picture it puts on the screen: lock() takes the drawing as finished and shows that picture;
 * drawing is never held back, so unlock() has nothing to release.
 */
public class BufferedSurface extends Screen {
  private Graphics attached;

  public BufferedSurface(int width, int height) {
    super("BufferedSurface", null, new Rect(0, 0, width, height), 0);
    hide();
  }

  /** The picture shown on the screen (at the origin) when the surface is locked. */
  public void attach(Drawable picture, Point position) {
    attached = (Graphics) picture;
  }

  public void lock() {
    DrawSurface screen = R2d.getRootScreen();
    if (attached != null) {
      screen.paint(attached);
      screen.flush();
    }
  }

  public void unlock() {
  }
}
