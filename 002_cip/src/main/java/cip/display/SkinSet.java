package cip.display;

/**
 * The row skin info (CapfInfo) by the names some list rows give its three drawables: first,
 * second and third = normal, focused and pressed.
 */
public abstract class SkinSet extends CapfInfo {
  public final Drawable first;
  public final Drawable second;
  public final Drawable third;

  protected SkinSet(Drawable normal, Drawable focused, Drawable pressed) {
    super(normal, focused, pressed);
    this.first = normal;
    this.second = focused;
    this.third = pressed;
  }
}
