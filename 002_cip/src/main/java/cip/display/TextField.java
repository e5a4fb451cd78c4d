package cip.display;

import app.display.PaletteColor;
import app.display.TextWidget;

/**
 * A line of text on a screen, by the name the cip.display widgets give app.display.TextWidget:
 * drawn in its area with horizontal and vertical alignment (0 left/top, 1 centre, 2 right/bottom),
 * colour and font.
 */
public class TextField extends TextWidget {
  protected Screen screen;

  public TextField(Object listener, Screen screen, Rect area, String text, int hAlignment, int vAlignment,
      PaletteColor color, Font font) {
    super(Component.providerOf(listener), screen, area, text, hAlignment, vAlignment, color, font);
    this.screen = screen;
  }

  public boolean isEnabled() {
    return isTouchable();
  }

  public void setEnabled(boolean enabled) {
    if (enabled)
      enable();
    else
      disableAndRepaint(false);
  }

  public void deactivate() {
    disableAndRepaint(false);
  }

  public void show() {
    enable();
    paint();
  }

  /** Takes the field off the screen; clears its area when erase. */
  public void hide(boolean erase) {
    disableAndRepaint(erase);
  }
}
