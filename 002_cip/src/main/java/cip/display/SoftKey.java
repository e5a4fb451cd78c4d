package cip.display;

import app.display.ClockWidget;
import app.display.PaletteColor;

/**
 * A timer field of a screen (the call timer of a call window: elapsed time, or the wall clock),
 * by the name the cip.display widgets give app.display.ClockWidget.
 */
public class SoftKey extends ClockWidget {
  protected DrawSurface screen;

  public SoftKey(Object listener, DrawSurface screen, Rect area, long startTime, int hAlignment, int vAlignment,
      PaletteColor color, Font font, int mode) {
    super(Component.providerOf(listener), (app.display.WidgetContainer) screen, area, startTime, hAlignment, vAlignment, color, font, mode);
    this.screen = screen;
  }

  /** The picture the field is drawn over (the call timer's frame). */
  public void setDecoration(app.display.Paintable decoration) {
    setListener(decoration);
  }
}
