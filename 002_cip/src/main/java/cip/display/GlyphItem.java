package cip.display;

/**
 * A native window of the renderer: R2d keeps the list of them, finds one by handle and hands it
 * the pointer events that fall into it.
 */
public abstract class GlyphItem {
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
}
