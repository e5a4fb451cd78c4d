package cip.go4.input;

import app.display.DisplayConstants;
import app.display.Image;
import app.display.WidgetContainer;
import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ValueSource;
import cip.display.CapfInfo;
import cip.display.Drawable;
import cip.display.Point;
import cip.display.Rect;

/**
 * The editor of a menu page's entry (MenuFactory.createEditor): a ComponentItem bound to the
 * factory's instance id. Text fields (MaskedInputField) build on it: the row's background images
 * (from its skin info, a CapfInfo), its draw information and the row members under their names.
 */
public class MenuItem extends ComponentItem {
  /** The row background: normal, while highlighted, and the one drawn now. */
  protected Image normalImage;
  protected Image activeImage;
  protected Image popupImage;
  /** What the row's text widget draws its typing strip over. */
  protected Drawable textStyle;

  public MenuItem(String id, ValueSource source, Feature feature) {
    super(id, source, feature);
    if (skinInfo instanceof CapfInfo) {
      normalImage = (Image) ((CapfInfo) skinInfo).normal;
      activeImage = (Image) ((CapfInfo) skinInfo).focused;
      textStyle = ((CapfInfo) skinInfo).pressed;
    }
    popupImage = normalImage;
  }

  /**
   * Draws the row at its draw information: the background (the active one while highlighted) at
   * the right edge of the window, as wide as the image and one row high, and the label over it.
   */
  protected void onUpdate() {
    DrawInformation dataIn = getDrawInformation();
    if (dataIn == null || !(dataIn.data instanceof WidgetContainer))
      return;
    Rect bounds = (Rect) dataIn.target;
    WidgetContainer layer = (WidgetContainer) dataIn.data;
    popupImage = isHighlighted() ? activeImage : normalImage;
    int height = DisplayConstants.FRAME_NORMAL.getHeight() + 5;
    if (popupImage != null) {
      int width = popupImage.getSize().getWidth();
      Rect box = new Rect(layer.getBounds().getWidth() - width - 2, bounds.getY(), width, height);
      popupImage.draw(new Rect(Point.ORIGIN, box.getSize()), layer.getGraphics(), box.getPosition(), Point.ORIGIN,
          rightToLeft ? 2 : 0, 0);
    }
    drawLabel(layer, bounds, height, popupImage);
  }

  /** The row's name is the id it was built with (final in AbstractComponent2); callers pass it. */
  protected void setName(String name) {
  }

  protected DrawInformation getDrawInformation() {
    return getCursor();
  }

  protected Object loadIcon(int state) {
    return getIcon(state);
  }

  /** Draws the row again. */
  protected void invalidate() {
    refresh();
  }
}
