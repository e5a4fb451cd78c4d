/*
 * Shows a graphic menu and reports state 3. showDisplayable builds a touch region from the menu's
 * image data and position, and hands list behaviour to an XsiMenuResponse built from the menu
 * items. Until that succeeds the delegate is the shared no-op handler, so the ViewCallback methods
 * do nothing. The graphic also stays null, so getHitRegion needs a successful showDisplayable
 * first.
 */
package cip.service;

import cip.app.Feature;
import app.ui.RegionProvider;
import app.ui.ImageRegion;
import app.ui.SoftKeys;
import cip.http.HttpClientResponse;
import ipphone.xml.GraphicItem;
import ipphone.xml.XmlParseException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlMenuItemElement;

final class XsiGraphicMenuResponse extends XsiResponseAdapter implements RegionProvider, ViewCallback {
  private ViewCallback delegate = XsiMenuResponse.noOpResponse;
  private RegionProvider graphic;

  XsiGraphicMenuResponse(XsiRequestor requestor, HttpClientResponse response, XmlDisplayableObject object) {
    super(requestor, response, object);
  }

  public int getState() {
    return 3;
  }

  void showDisplayable() {
    XmlGraphicMenuObject menu = (XmlGraphicMenuObject)this.displayable;

    try {
      GraphicItem image = new GraphicItem(menu.getWidth(), menu.getHeight(), menu.getDepth(), menu.getData());
      this.graphic = new TouchRegion(menu.getLocationX(), menu.getLocationY(), image);
      XmlMenuItemElement[] menuItems = menu.getMenuItems();
      this.delegate = new XsiMenuResponse(menuItems, menu.getPrompt(), this);
      this.delegate.clear();
      // Only the third soft key is set, to Exit with id 3018.
      Feature[] softKeys = new Feature[]{null, null, SoftKeys.create(SoftKeys.EXIT, 3018)};
      this.setFeatures(softKeys);
      super.showDisplayable();
      // The response registers itself as the active view only after the superclass has shown it.
      this.setActiveView((Object)this);
    } catch (XmlParseException e) {
      // On a parse failure the message is printed and the remaining steps of the try block are
      // skipped.
      System.out.println("Error creating XmlGraphicItem");
    }

  }

  public ImageRegion getHitRegion() {
    return this.graphic.getHitRegion();
  }

  public void clear() {
    this.delegate.clear();
    super.clear();
  }

  public void refresh() {
    this.delegate.refresh();
    super.refresh();
  }

  public void setLevel(int index) {
    this.delegate.setLevel(index);
  }

  public void setText(String name) {
    this.delegate.setText(name);
  }

  public void setTitle2(String name) {
    this.delegate.setTitle2(name);
  }

  public void setLabel(String name) {
    this.delegate.setLabel(name);
  }

  public boolean handleKey(Feature feature, int mode) {
    return this.delegate.handleKey(feature, mode);
  }
}
