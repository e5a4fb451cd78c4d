package app.display;

import cip.comp.ManagerProvider;
import cip.display.Font;
import cip.display.Point;
import cip.display.Rect;
import cip.display.Size;

/**
 * A line of text drawn in its bounds on the container's surface, over its background (the
 * style or listener image), aligned horizontally (0 left, 1 centre, 2 right) and vertically
 * (0 top, 1 centre, 2 bottom).
 */
public class TextWidget extends Widget {
  protected String text;
  /** The text as last set; what softkey items draw. */
  protected String label;
  /** Where the text goes: the draw bounds. */
  protected Rect textArea;
  /** The renderer's text options (flags) the text is drawn with. */
  protected int textOptions;
  private Surface surface;
  protected Font font;
  protected int hAlignment;
  protected int vAlignment;
  protected Canvas style;
  private boolean highlighted;

  public TextWidget(ManagerProvider provider, WidgetContainer container, Rect bounds, String text,
      int hAlignment, int vAlignment, PaletteColor color, Font font) {
    super(provider, container, bounds.getPosition(), bounds.getSize());
    this.text = (text == null) ? "" : text;
    this.label = this.text;
    this.textArea = getDrawBounds();
    this.hAlignment = hAlignment;
    this.vAlignment = vAlignment;
    this.color = color;
    this.font = font;
  }

  /** Empties the text and shows it so. */
  public void clear() {
    setText("");
    paint();
  }

  public void setText(String text) {
    this.text = (text == null) ? "" : text;
    this.label = this.text;
  }

  public String getText() {
    return text;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  /** The task bar hands its background under this name. */
  public void setFont(Canvas background) {
    setStyle(background);
  }

  public Font getFont() {
    return font;
  }

  public void setColor(PaletteColor color) {
    this.color = color;
  }

  /** Sets the renderer's text options (flags) of the text. */
  public void setColor(int options) {
    this.textOptions = options;
  }

  public void setFlags(int options) {
    setColor(options);
  }

  /** Where the text goes, moved by the widget's position. */
  public void setTextRect(Rect area) {
    textArea = new Rect(area, position);
  }

  /** The size the text takes in the widget's font. */
  public Size getTextSize() {
    return (font == null) ? Size.EMPTY : font.measure(text);
  }

  public Size getPreferredSize() {
    return getTextSize();
  }

  /** A surface to draw on instead of the container's. */
  public void setSurface(Surface surface) {
    this.surface = surface;
  }

  public int getWidth() {
    return (bounds == null) ? 0 : bounds.getWidth();
  }

  public void setBounds(Rect bounds) {
    super.setBounds(bounds);
    textArea = getDrawBounds();
  }

  public void setPosition(Point position) {
    super.setPosition(position);
    if (bounds != null)
      textArea = getDrawBounds();
  }

  public void setBoundsAndPosition(Rect bounds, Point position) {
    super.setBounds(bounds);
    setPosition(position);
  }

  /** The surface the widget draws on. */
  protected Surface getSurface() {
    return (surface != null) ? surface : container.getSurface();
  }

  /** Paints the background (listener, else style, else white) over the widget's area. */
  protected void drawBackground() {
    Rect area = getDrawBounds();
    Canvas background = (listener != null) ? listener : style;
    if (background != null)
      background.draw2(area, getSurface(), area.getPosition(), 0);
    else
      getSurface().fillRect(area, Point.ORIGIN, PaletteColor.white, 0, 0);
    container.moveTo(area.getPosition());
  }

  /** The image drawn behind the text. */
  public void setStyle(Canvas style) {
    this.style = style;
  }

  public void setHighlighted(boolean on) {
    highlighted = on;
    paint();
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  /** Draws the background and the text, and shows them; nothing while disabled or detached. */
  public void paint() {
    if (container == null || bounds == null || !isTouchable())
      return;
    Rect area = getDrawBounds();
    Surface surface = getSurface();
    drawBackground();
    if (font != null && text.length() > 0) {
      Size size = font.measure(text);
      int x = area.getX() + align(hAlignment, area.getWidth() - size.getWidth());
      int y = area.getY() + align(vAlignment, area.getHeight() - size.getHeight());
      surface.drawTextClipped(text, font, (color == null) ? PaletteColor.black : color, PaletteColor.alphaMask,
          new Rect(x, y, area.getRight() + 1 - x, area.getBottom() + 1 - y), Point.ORIGIN, area, textOptions);
    }
    paintAlert();
    container.invalidate(area);
    container.refresh();
  }

  private static int align(int alignment, int room) {
    if (room <= 0 || alignment <= 0)
      return 0;
    return (alignment == 1) ? room / 2 : room;
  }

  /** Clears the widget's area to its background when repaint is true. */
  public void disableAndRepaint(boolean repaint) {
    super.disableAndRepaint(false);
    if (repaint && container != null && bounds != null) {
      Rect area = getDrawBounds();
      drawBackground();
      container.invalidate(area);
      container.refresh();
    }
  }
}
