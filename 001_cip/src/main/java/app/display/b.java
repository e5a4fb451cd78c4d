package app.display;

/**
 * The task bar images of an application, as the app.display widgets draw them: first the
 * overlay (its icon), second the unselected look (the bubble), third the selected look (the tab).
 * Made by AgwRegions.getResource from the skin's cip.display.b of the same type.
 */
public final class b {
  public final Drawable first;
  public final Drawable second;
  public final Drawable third;

  b(Drawable first, Drawable second, Drawable third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
