package cip.go4.input;

import app.display.DisplayConstants;
import app.display.TextWidget;
import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.FeatureComponent;
import cip.comp.ValueSource;
import cip.display.Rect;

/**
 * A plain list row bound to a feature: the editor a Widget builds for its menu entry. Selecting it
 * runs activate (then onSelect); gaining and losing the feature runs onFocusGained/onFocusLost.
 * Subclasses override only the hooks they use.
 */
public class ComponentItem extends FeatureComponent implements cip.comp.ItemEditor {

  /** The help of the row's feature (its help index), shown by the help application. */
  protected final HelpLink helpItem;
  /** The value its source gave the row at creation (the 002 row widgets read it as skin info). */
  protected final Object skinInfo;
  private boolean focused;
  private TextWidget label;
  /** Whether the rows are laid out right to left (the skin's locale), read once. */
  protected final boolean rightToLeft = cip.display.SkinResources.isLocaleSet();

  public ComponentItem(String id, ValueSource valueSource, Feature feature) {
    super(id, valueSource, feature);
    helpItem = new HelpLink(feature.getHelpIndex());
    skinInfo = value;
  }

  /** Selection of the row: activate, which by default hands on to onSelect. */
  public boolean handleSelection(Object obj) {
    activate();
    return true;
  }

  public void activate() {
    onSelect();
  }

  public void onSelect() {
  }

  public void onFocusGained() {
  }

  public void onFocusLost() {
  }

  public void onFeatureActivated() {
    focused = true;
    onFocusGained();
  }

  public void onFeatureDeactivated() {
    focused = false;
    onFocusLost();
  }

  /** The 002 row widgets' names: the row's current draw information and its state (icon) id. */
  public DrawInformation getCursor() {
    return getCurrentValue();
  }

  /** The text a row shows (its title line). */
  protected String getDisplayText() {
    return getTitleText();
  }

  /** The row's text (its title line). */
  protected String getTitleText() {
    return getText();
  }

  public int getIconId() {
    return getState2();
  }

  /** The icon of a state id, from the row's value source (as the 001 rows' lookupIcon). */
  public Object getIcon(int state) {
    return sendQuery(state);
  }

  /** True while the row has the focus (its feature is activated). */
  public boolean isFocused() {
    return focused;
  }

  public DrawInformation computeValue(DrawInformation value) {
    return value;
  }

  /** Where the next row goes: a copy of the row's draw information advanced past the row. */
  public DrawInformation computeValue() {
    DrawInformation value = copyValue();
    return (value == null) ? null : measure(value);
  }

  /** Advances the cursor's top past the row (one text line and its padding); rows with their own layout override it. */
  public DrawInformation measure(DrawInformation cursor) {
    cip.display.Rect bounds = (cip.display.Rect) cursor.target;
    bounds.setY(bounds.getY() + app.display.DisplayConstants.FRAME_NORMAL.getHeight() + 5);
    return cursor;
  }

  protected void onSuspended() {
  }

  protected void onResuming() {
  }

  public void onFeatureUpdated() {
  }

  public void onResumed() {
  }

  /** The row leaves its page (the list suspends it): what it drew is taken off the screen. */
  public void onSuspending() {
    hideViews();
  }

  /** Takes the row's views off the screen (the 002 rows hide their fields). */
  protected void hideViews() {
  }

  /** Draws the row's label at its draw information. */
  protected void onUpdate() {
    DrawInformation cursor = getCursor();
    if (cursor != null && cursor.data instanceof app.display.WidgetContainer)
      drawLabel((app.display.WidgetContainer) cursor.data, (Rect) cursor.target,
          DisplayConstants.FRAME_NORMAL.getHeight() + 5, null);
  }

  /** The label, one row high at the row's top, over the background (highlighted while focused). */
  protected void drawLabel(app.display.WidgetContainer layer, Rect bounds, int height, app.display.Canvas background) {
    if (label == null)
      return;
    label.setContainer(layer);
    label.setListener(background);
    label.setText(getLabelText());
    label.setColor(isHighlighted() ? DisplayConstants.TEXT_COLOR_ACTIVE : DisplayConstants.TEXT_COLOR);
    label.setBounds(toScreen(new Rect(DisplayConstants.FRAME_NORMAL.getX(), 0, DisplayConstants.FRAME_NORMAL.getWidth(), height)));
    label.setPosition(new cip.display.Point(0, bounds.getY()));
    label.enable();
    label.paint();
  }

  protected boolean isHighlighted() {
    return isFocused();
  }

  protected String getLabelText() {
    return getTitleText();
  }

  /** Right to left, only x changes: the rect is moved to fit the screen width less 2. */
  protected Rect toScreen(Rect rect) {
    if (!rightToLeft)
      return rect;
    int x = cip.display.SkinResources.availableWidth(rect.getX(), rect.getWidth(), cip.display.SkinResources.SCREEN_BOUNDS.getWidth() - 2, 15);
    return new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
  }

  protected void onFeatureChanged(Feature feature) {
  }

  protected void onValueChanged() {
  }

  /** Builds the row's label (kept until onStop). */
  protected void onStart() {
    if (label == null) {
      label = new TextWidget(this, null, toScreen(DisplayConstants.FRAME_NORMAL), "", rightToLeft ? 0 : 1, 2,
          DisplayConstants.TEXT_COLOR, DisplayConstants.FONT);
      label.disableAndRepaint(false);
    }
  }

  protected void onStop() {
    if (label != null) {
      label.dispose();
      label = null;
    }
  }

  /** Opens the help topic of a help index, as a feature does while help is shown. */
  protected static final class HelpLink {
    private final int helpIndex;

    HelpLink(int helpIndex) {
      this.helpIndex = helpIndex;
    }

    public void open() {
      app.help.HelpListener help = (app.help.HelpListener) cip.system.SystemManager
          .getService(app.help.HelpListener.class).getInterface(app.help.HelpListener.class);
      help.showFeature(new app.help.HelpTimedComponent(helpIndex));
    }
  }
}
