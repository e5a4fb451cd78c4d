/*
 * Shows a graphic menu in two passes: the first call to showDisplayable fetches the image at the
 * displayable's URL, and the second builds touch-enabled menu items once that image is saved.
 * onResponse hands each response to the graphic handler while the image is awaited, then clears
 * awaitingImage and calls showDisplayable again. The rebuilt menu becomes an XsiMenuResponse that
 * all ViewCallback calls are forwarded to. getHitRegion places the saved image at the
 * displayable's location.
 */
package cip.service;

import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlTouchAreaElement;
import cip.xsi.XmlTouchMenuItemElement;

final class GraphicMenuModel
    extends XsiResponseAdapter implements app.ui.RegionProvider, ViewCallback {
  private final XsiGraphicHandler touchHandler = new XsiGraphicHandler();
  /**
   * Starts as the shared no-op response, so ViewCallback calls that arrive before the menu is
   * built do nothing; showDisplayable replaces it.
   */
  private ViewCallback menuDelegate = XsiMenuResponse.noOpResponse;
  /**
   * Decides whether showDisplayable fetches or builds, and whether onResponse offers a response to
   * the graphic handler.
   */
  private boolean awaitingImage = true;
  private final String imageUrl;
  /**
   * Filled by loadClass the first time a menu is built, then reused.
   */
  static Class delegateClass;

  GraphicMenuModel(XsiRequestor requestor, HttpClientResponse response,
                   XmlDisplayableObject displayable) {
    super(requestor, response, displayable);
    imageUrl = ( (XmlGraphicFileMenuObject) displayable).getUrl();
  }

  public int getState() {
    return 10;
  }

  public void onResponse(HttpClientResponse response) {
    // Because of short-circuiting, saveResponse runs only while awaitingImage is true; if it saves
    // the image while this model is not the current active one, the flag stays set and the
    // response also goes to super.onResponse.
    if (awaitingImage && touchHandler.saveResponse(response) && isCurrentActive()) {
      awaitingImage = false;
      setMode(5);
      showDisplayable();
    }
    else {
      super.onResponse(response);
    }
  }

  void showDisplayable() {
    if (awaitingImage) {
      requestUrl(imageUrl);
    }
    else {
      // Runs before any item is built, so a repeated build does not start from the previous items.
      resetItems();
      XmlGraphicFileMenuObject menu = ( (XmlGraphicFileMenuObject) displayable);
      XmlTouchMenuItemElement[] items = menu.getMenuItems();

      app.ui.Section active = new app.ui.Section("");

      // Declared outside the loop and reset for each item, so an item without a touch area
      // gets 0,0,0,0.
      int x1 = 0;
      int x2 = 0;
      int y1 = 0;
      int y2 = 0;

      for (int i = 0; i < menu.getMenuItemCount(); ++i) {
        XmlTouchAreaElement area = items[i].getTouchArea();
        x1 = x2 = y1 = y2 = 0;
        if (area != null) {
          x1 = area.getX1();
          x2 = area.getX2();
          y1 = area.getY1();
          y2 = area.getY2();
        }
        // TouchArea.of takes x1, x2, y1, y2 in that order; an area from (10,20) to (50,60) becomes
        // of(10, 50, 20, 60).
        app.ui.FeatureComponentWrapper menuView =
            new app.ui.FeatureComponentWrapper(items[i].getName(),
                                               new app.ui.TouchAction(items[i].getUrl(),
            app.ui.TouchArea.of(x1, x2, y1, y2)),
            delegateClass == null ? (delegateClass = loadClass("cip.go4.input.OptionItemFactory")) : delegateClass,
            "", getFormContext().getContext());
        menuView.getDelegate().enableTouch();
        menuView.attachTo(getAttachTarget());
        active.items.add(menuView);
      }
      // The delegate wraps the section of new items with this model as its callback, replacing the
      // no-op response.
      menuDelegate = new XsiMenuResponse(active, this);
      menuDelegate.clear();
      // Slots 0 and 1 stay empty; only slot 2 holds a soft-key feature, matching XsiModel's
      // defaults.
      cip.app.Feature[] features = new cip.app.Feature[3];
      features[0] = null;
      features[1] = null;
      features[2] = app.ui.Features.create(app.ui.Features.SOFT_KEY, 3018);
      setFeatures(features);
      super.showDisplayable();
      setActiveView(this);
    }
  }

  void featureInvoked(cip.app.Feature feature, int source) {
    // Teardown on Close happens only when no request is pending, and the superclass still receives
    // every feature, Close included.
    if ( (feature.getData().equals(app.ui.Features.CLOSE)) && (!isRequestPending())) {
      setActiveView(null);
      releaseResources();
    }
    super.featureInvoked(feature, source);
  }

  public app.ui.ImageRegion getHitRegion() {

    return touchHandler.createGraphic( ( (XmlGraphicFileMenuObject) displayable).getLocationX(),
                                      ( (XmlGraphicFileMenuObject) displayable).
                                      getLocationY());
  }

  public void clear() {
    menuDelegate.clear();
  }

  public void refresh() {
    // Deletes the saved image before the delegate and superclass refresh.
    touchHandler.deleteFile();
    menuDelegate.refresh();
    super.refresh();
  }

  public void setLevel(int level) {
    menuDelegate.setLevel(level);
  }

  public void setText(String value) {
    menuDelegate.setText(value);
  }

  public void setTitle2(String title) {
    menuDelegate.setTitle2(title);
  }

  public void setLabel(String label) {
    menuDelegate.setLabel(label);
  }

  /**
   * XsiModel.applyFeature calls featureInvoked only when this returns false, so the delegate's
   * answer decides whether the feature reaches this class.
   */
  public boolean handleKey(cip.app.Feature feat, int source) {
    return menuDelegate.handleKey(feat, source);
  }

  /**
   * Rethrows as NoClassDefFoundError, an unchecked error, so the lookup can sit inside a field
   * expression.
   */
  static Class loadClass(String str) {
    try {
      return Class.forName(str);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
