package cip.display;

import app.display.PaletteColor;

/**
 * A colour by the name the cip.display widgets give app.display.PaletteColor; its roles (TEXT,
 * LABEL, HIGHLIGHT, ...) are PaletteColor's.
 */
public class Color extends PaletteColor {
  public static final PaletteColor BLACK = PaletteColor.black;
  public static final PaletteColor WHITE = PaletteColor.white;

  public Color(int alpha, int red, int green, int blue) {
    super(alpha, red, green, blue);
  }
}
