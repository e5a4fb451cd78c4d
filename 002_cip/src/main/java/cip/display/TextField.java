package cip.display;

import app.display.PaletteColor;
import app.display.TextWidget;

/**
 * A line of text on a screen, by the name the cip.display widgets give app.display.TextWidget:
 * drawn in its area with horizontal and vertical alignment (0 left/top, 1 centre, 2 right/bottom),
 * colour and font.
 */
public class TextField extends TextWidget {
  protected DrawSurface screen;
  /** The area the field was made for. */
  protected Rect textBounds;
  private boolean enabled = true;

  public TextField(Object listener, DrawSurface screen, Rect area, String text, int hAlignment, int vAlignment,
      PaletteColor color, Font font) {
    super(Component.providerOf(listener), (app.display.WidgetContainer) screen, area, text, hAlignment, vAlignment, color, font);
    this.screen = screen;
    this.textBounds = new Rect(area);
  }

  /** The background the text is drawn over. */
  public void setSurface(app.display.Paintable background) {
    setStyle(background);
  }

  /** Moves the field to a window. */
  public void setSurface(DrawSurface window) {
    attach(window);
  }

  /** Text is always drawn through R2d, the one renderer. */
  public void setRenderer(R2d renderer) {
  }

  /** Whether the field takes touches: a disabled field is still drawn (the list rows draw their disabled fields). */
  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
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

  public void release() {
    dispose();
  }
}
