package cip.display;

/**
 * The skin info of a list row (the value its context hands the row): the row's background in the
 * normal, focused and pressed states.
 */
public class CapfInfo {
  public final Drawable normal;
  public final Drawable focused;
  public final Drawable pressed;

  public CapfInfo(Drawable normal, Drawable focused, Drawable pressed) {
    this.normal = normal;
    this.focused = focused;
    this.pressed = pressed;
  }
}
