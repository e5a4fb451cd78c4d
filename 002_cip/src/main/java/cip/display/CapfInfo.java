package cip.display;

/**
 * The skin info of a list row (the value its context hands the row: the application view theme,
 * cip.display.ViewTheme): the row's background in the normal, focused and pressed states.
 */
public abstract class CapfInfo extends SkinComponent {
  public final Drawable normal;
  public final Drawable focused;
  public final Drawable pressed;

  protected CapfInfo(Drawable normal, Drawable focused, Drawable pressed) {
    this.normal = normal;
    this.focused = focused;
    this.pressed = pressed;
  }
}
