package cip.display;

import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.comp.DisplayComponent;
import cip.comp.DrawInformation;
import cip.util.Condition;

/**
 * The base of the cip.display full displays (the media manager's screen, the call line
 * overview, the service views): a cip.comp.DisplayComponent whose window events reach the
 * display through its own hooks. Initializing builds the views, opening the window starts the
 * display, a value binds the model, showing and hiding resume and pause it, the view stopping stops it,
 * and deactivating releases the views and destroys it. The views are built when the display is
 * initialized, since a display that only reserves screen areas (the media manager's prompt line)
 * gets its model before any window opens. The hooks do nothing unless a display overrides them.
 */
public abstract class BaseDisplay extends DisplayComponent {

  /** The display's off-screen surface (its parts draw on it), the same surface as it puts on the screen, and the picture it shows there. */
  protected BufferedSurface items = new BufferedSurface(SkinResources.SCREEN_WIDTH, SkinResources.SCREEN_HEIGHT);
  protected BufferedSurface surface = items;
  protected Drawable drawable = SkinResources.screenBuffer;

  public BaseDisplay(ComponentContext2 context, Feature feature) {
    super(context, feature);
  }

  /** Builds the display's views (widgets, reserved screen areas). */
  protected void createViews() {
  }

  /** Releases what createViews built. */
  protected void releaseViews() {
  }

  public void onStart() {
  }

  /** Takes the model the display shows. */
  public void bindModel(Object model) {
  }

  protected void onPause() {
  }

  protected void onResume() {
  }

  protected void onStop() {
  }

  protected void onDestroy() {
  }

  protected void onOpenWindow(boolean animate) {
    onStart();
  }

  protected boolean closeWindow(Condition activeFlag) {
    return true;
  }

  protected void onValueChanged(Object value) {
    bindModel(value);
  }

  protected void onShowWindow() {
    onResume();
  }

  protected void onHideWindow() {
    onPause();
  }

  protected void onStopView() {
    onStop();
  }

  protected void onDeactivate() {
    releaseViews();
    onDestroy();
  }

  protected void onCreateItems() {
  }

  protected void prepareView() {
  }

  protected void prepareItems() {
  }

  protected void clearDisplay() {
  }

  protected void clearSelection() {
  }

  protected void onInitialize() {
    createViews();
  }

  public void draw() {
  }

  public boolean canDisplay(DrawInformation info) {
    return true;
  }

  public boolean canSelect(DrawInformation info) {
    return true;
  }

  public void updateDrawInfo(DrawInformation info) {
  }

  protected void raise() {
  }

  protected void lower() {
  }

  protected void setTitleText(String title) {
  }

  protected void setState(int status) {
  }

  public boolean canOpen() {
    return true;
  }

  public DrawInformation[] columnize(DrawInformation info, int columns) {
    return new DrawInformation[] {info};
  }
}
