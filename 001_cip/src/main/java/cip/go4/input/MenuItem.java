package cip.go4.input;

import app.display.Image;
import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ValueSource;
import cip.display.CapfInfo;
import cip.display.Drawable;
import cip.display.Rect;
import cip.display.SkinResources;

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

  /** The row's name is the id it was built with (final in AbstractComponent2); callers pass it. */
  protected void setName(String name) {
  }

  protected DrawInformation getDrawInformation() {
    return getCursor();
  }

  protected Object loadIcon(int state) {
    return getIcon(state);
  }

  protected boolean isHighlighted() {
    return isFocused();
  }

  protected String getLabelText() {
    return getTitleText();
  }

  /** Draws the row again. */
  protected void invalidate() {
    refresh();
  }

  /** Right to left, only x changes: the rect is moved to fit the screen width less 2. */
  protected Rect toScreen(Rect rect) {
    if (!rightToLeft)
      return rect;
    int x = SkinResources.availableWidth(rect.getX(), rect.getWidth(), SkinResources.SCREEN_BOUNDS.getWidth() - 2, 15);
    return new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
  }
}
