package cip.display;

import app.display.BoundedWidget;
import app.display.Paintable;

/**
 * A button image in an area of a screen (an option, a softkey of an editor), by the name the
 * cip.display widgets give app.display.BoundedWidget.
 */
public class OptionButton extends BoundedWidget {
  protected DrawSurface screen;

  public OptionButton(Object listener, DrawSurface screen, Rect area, Paintable background, Drawable image, Point position) {
    super(Component.providerOf(listener), (app.display.WidgetContainer) screen, area, background, app.display.IconWidget.paintableOf(image), position);
    this.screen = screen;
  }

  /** Shows another image on the button. */
  public void setOwner(Drawable image) {
    setImage(app.display.IconWidget.paintableOf(image));
  }

  public void setNativeImage(NativeImage image) {
    setImage(image);
  }

  /** The image drawn behind the button. */
  public void setBackground(Drawable background) {
    setListener(app.display.IconWidget.paintableOf(background));
  }

  /** Takes the button off the screen, leaving its area as it is. */
  public void hide() {
    hide(false);
  }

  public void show() {
    enable();
    paint();
  }

  /** Whether the button takes touches: a disabled button is still drawn, as a TextField is (the list rows disable their icons). */
  public void setEnabled(boolean enabled) {
    enable();
  }

  /** Takes the button off the screen; clears its area when erase. */
  public void hide(boolean erase) {
    disableAndRepaint(erase);
  }

  public void release() {
    dispose();
  }
}
