package cip.display;

/**
 * A native window of the renderer: R2d keeps the list of them, finds one by handle and hands it
 * the pointer events that fall into it.
 */
public abstract class GlyphItem implements app.display.DisplayWindow {
  protected int handle;

  public int getHandle() {
    return handle;
  }

  /**
   * Destroys the native window. Implementations must take the window out of R2d's list.
   */
  public abstract void destroy();

  /**
   * A pointer event in window coordinates: type 0 touch, 1 second button; action 0 press,
   * 1 release, 2 move.
   */
  public void handlePointer(int type, int action, Point point) {
  }

  /** Where the window is on the screen. */
  public Point getOrigin() {
    return (Point) NativeR2d.windowGetOrigin(handle);
  }

  /** A pointer event pushed for the window (app.display.PointerCommandHandler), as handlePointer. */
  public void dispatchPointer(int type, int state, Point point) {
    handlePointer(type, (state == 1) ? 0 : (state == 0) ? 1 : 2, point);
  }
}
