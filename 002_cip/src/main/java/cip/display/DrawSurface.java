package cip.display;

/**
 * A window of the screen with its own surface. The root screen is the window without a name:
 * its handle is the root surface itself.
 */
public class DrawSurface extends GlyphItem {
  private final String name;
  private Rect rect;
  private Rect clip;
  private Graphics surface;
  private final boolean root;
  private boolean shown;

  /**
   * The root screen; its handle is set once the renderer hands out the root surface.
   */
  public DrawSurface(int handle) {
    this.name = "Root";
    this.root = true;
    this.rect = new Rect(0, 0, 0, 0);
    setHandle(handle);
  }

  /**
   * A window at rect inside parent, shown at once, stacked by z.
   */
  public DrawSurface(String name, DrawSurface parent, Rect rect, int z) {
    this.name = name;
    this.root = false;
    this.rect = new Rect(rect);
    Rect at = (parent == null) ? this.rect : new Rect(parent.rect.getX() + rect.getX(), parent.rect.getY() + rect.getY(), rect.getWidth(), rect.getHeight());
    this.handle = R2d.createWindow(name, this, at.getX(), at.getY(), at.getWidth(), at.getHeight(), 0, z);
    this.surface = new Graphics(R2d.getWindowSurface(handle));
    R2d.addWindow(this);
    R2d.showWindow(handle, true);
    shown = true;
  }

  public void setHandle(int handle) {
    this.handle = handle;
    this.surface = new Graphics(handle);
    if (handle != 0)
      this.rect = new Rect(0, 0, R2d.getSurfaceWidth(handle), R2d.getSurfaceHeight(handle));
  }

  public String getName() {
    return name;
  }

  public Rect getBounds() {
    return rect;
  }

  public Graphics getSurface() {
    return surface;
  }

  public Graphics getGraphics() {
    return surface;
  }

  /**
   * The area that draws are kept to, or the whole window.
   */
  public Rect getContent() {
    return (clip == null) ? new Rect(0, 0, rect.getWidth(), rect.getHeight()) : clip;
  }

  public Graphics getImage() {
    return surface;
  }

  public void setClip(Rect clip) {
    this.clip = (clip == null) ? null : new Rect(clip);
  }

  /** The area a list row drew on the window (ListItemPanel's strip): shown at the next update. */
  public void setRect(Rect r) {
    invalidate(r);
  }

  /** Moves and sizes the window. */
  public void place(Rect r) {
    rect = new Rect(r);
    if (!root) {
      R2d.setWindowOrigin(handle, r.getX(), r.getY());
      R2d.setWindowExtent(handle, r.getWidth(), r.getHeight());
    }
  }

  /**
   * Fills the window with white.
   */
  public void clear() {
    R2d.drawRect(surface.getHandle(), new Rect(0, 0, rect.getWidth(), rect.getHeight()), 0xffffffff, 0xffffffff, 0);
  }

  /**
   * Copies the whole of g onto this window.
   */
  public void paint(Graphics g) {
    surface.paint(new Rect(0, 0, rect.getWidth(), rect.getHeight()), g, new Rect(0, 0, rect.getWidth(), rect.getHeight()), 0);
    invalidate(getContent());
  }

  public void invalidate(Rect r) {
    R2d.invalidateWindow(handle, r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  public void repaint(Rect r) {
    invalidate(r);
    R2d.updateScreen();
  }

  /**
   * Shows what was drawn on the screen.
   */
  public void flush() {
    if (!root)
      R2d.invalidateWindowAll(handle);
    R2d.updateScreen();
  }

  public void show() {
    shown = true;
    if (!root)
      R2d.showWindow(handle, true);
    R2d.updateScreen();
  }

  /** Whether the window is shown (show, hide). */
  public boolean isShown() {
    return shown;
  }

  public void setAlpha(int alpha) {
    if (!root)
      R2d.setWindowAlpha(handle, alpha, 0);
  }

  /** Puts the window above (raised) or back among the others. */
  public void setRaised(boolean raised) {
    if (!root)
      R2d.setWindowZ(handle, raised ? 1 : 0, false);
  }

  public void hide() {
    shown = false;
    if (!root)
      R2d.showWindow(handle, false);
    R2d.updateScreen();
  }

  public void release() {
    destroy();
  }

  public void destroy() {
    if (root || handle == 0)
      return;
    R2d.removeWindow(this);
    R2d.destroyWindow(handle);
    handle = 0;
  }
}
