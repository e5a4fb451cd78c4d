package cip.display;

/**
 * A font of the skin: a font file drawn at a size and style through the renderer. Metric 0 is the
 * line height (see getHeight(int)).
 */
public class Font implements app.display.FontFace {
  private final String file;
  private final int size;
  private final String style;
  private final int handle;
  private int textColor = app.display.PaletteColor.black.getArgb();

  private Font(String file, int size, String style) {
    this.file = file;
    this.size = size;
    this.style = style;
    // Style "bold" sets format bit 0; "italic" and "normal" draw the plain face of the file.
    this.handle = R2d.createFont(file, size, "bold".equals(style) ? 1 : 0, 0, 0);
  }

  public static Font create(String file, int size, String style) {
    return new Font(file, size, style);
  }

  /** A font whose style is given as the skin lists it: values such as "bold" or "italic". */
  public static Font create(String file, int size, String[] styles) {
    String style = "normal";
    for (int i = 0; styles != null && i < styles.length; i++) {
      if (styles[i].trim().equals("bold")) {
        style = "bold";
      }
    }
    return new Font(file, size, style);
  }

  public int getHandle() {
    return handle;
  }

  public int getSize() {
    return size;
  }

  public String getStyle() {
    return style;
  }

  /** The line height. */
  public int getHeight() {
    return R2d.getFontMetrics(handle, 0);
  }

  /** A metric of the font: 0 line height, 1 ascent, 2 descent, 3 widest character. */
  public int getHeight(int metric) {
    return R2d.getFontMetrics(handle, metric);
  }

  /** The tab width and the tolerance within which text snaps to the next tab. */
  public void setSpacing(int tabWidth, int tolerance) {
    R2d.setTabDistance(handle, tabWidth, tolerance);
  }

  public Size measure(String text) {
    return R2d.getTextExtent(handle, text);
  }

  public Size measure(char c) {
    return measure(String.valueOf(c));
  }

  /** The size of the text wrapped to the width. */
  public Size getTextSize(String text, int width) {
    return measure(text, width);
  }

  public Size measureText(String text, int width) {
    return measure(text, width);
  }

  public Size measure(String text, int width) {
    return R2d.getTextExtentWrapped(handle, text, width, 0);
  }

  /** The colour text of this font is drawn in. */
  public int getTextColor() {
    return textColor;
  }

  public void setTextColor(int argb) {
    textColor = argb;
  }

  /** Frees the renderer's font; force frees it even while text drawn with it is cached. */
  public void release(boolean force) {
    R2d.destroyFont(handle);
  }

  public String toString() {
    return "Font(" + file + ", " + size + ", " + style + ")";
  }
}
