package cip.display;

import cip.comp.DrawInformation;

/**
 * A hidden window that the parts of a display (their widgets) draw on. What is attached to it is
 * the picture it puts on the screen: lock() takes the drawing as finished and shows that picture;
 * drawing is never held back, so unlock() has nothing to release. What a part shows (flush) is
 * handed on to the display, which draws that area into the picture (updateDrawInfo).
 */
public class BufferedSurface extends Screen {
  private Graphics attached;
  private BaseDisplay display;
  private Rect drawn;

  public BufferedSurface(int width, int height) {
    super("BufferedSurface", null, new Rect(0, 0, width, height), 0);
    hide();
  }

  /** The picture shown on the screen (at the origin, above the softkeys) when the surface is locked. */
  public void attach(Drawable picture, Point position) {
    attached = (Graphics) picture;
  }

  /** The display that draws what its parts show into the picture. */
  public void setDisplay(BaseDisplay display) {
    this.display = display;
  }

  /** A part drew on the area; the first area since the last flush is handed on. */
  public void invalidate(Rect r) {
    super.invalidate(r);
    if (drawn == null)
      drawn = new Rect(r);
  }

  public void flush() {
    super.flush();
    Rect area = drawn;
    drawn = null;
    if (area != null && display != null)
      display.updateDrawInfo(new DrawInformation(area, this));
  }

  public void lock() {
    DrawSurface screen = R2d.getRootScreen();
    if (attached != null) {
      // the softkeys below are drawn on the screen itself: painting the picture there blanked them
      Rect above = new Rect(0, 0, SkinResources.SCREEN_WIDTH, SkinResources.RECT_45.getBottom() + 1);
      screen.getSurface().paint(above, attached, above, 0);
      screen.invalidate(above);
      screen.flush();
    }
  }

  public void unlock() {
  }
}
