/*
 * Shows an icon menu and reports state 4. showDisplayable activates this response's IconCache,
 * loads the menu's icons into it once, builds the XsiMenuResponse delegate once and sets the
 * Select and Exit soft keys. refresh stops the cache and clears iconsLoaded, so the next show
 * loads the icons again. featureInvoked handles Select by running the selected item's macro,
 * dispatching each non-web URI through UriRegistry and navigating to each http or https one.
 */
package cip.service;

import cip.app.Feature;
import app.ui.FeatureComponentWrapper;
import app.ui.SoftKeys;
import cip.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import ipphone.xml.GraphicItem;
import ipphone.xml.XmlParseException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconItemElement;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlIconMenuObject;

import java.util.ListIterator;

final class XsiIconMenuResponse extends XsiResponseAdapter implements ViewCallback {
  private ViewCallback delegate = XsiMenuResponse.noOpResponse;
  private final IconCache iconCache = new IconCache();
  /**
   * Reset only by refresh; while true, later shows skip decoding the icon data.
   */
  private boolean iconsLoaded = false;

  XsiIconMenuResponse(XsiRequestor requestor, HttpClientResponse response, XmlDisplayableObject object) {
    super(requestor, response, object);
  }

  public int getState() {
    return 4;
  }

  void showDisplayable() {
    XmlIconMenuObject menu = (XmlIconMenuObject)this.displayable;
    XmlIconItemElement[] iconItems = menu.getIconItems();
    // Activation runs on every show before any icon is put, so whichever cache was active before
    // is deactivated first.
    IconCache.makeActive(this.iconCache);
    if(!this.iconsLoaded && ServiceUtil.isSupported()) {
      for(int position = 0; position < iconItems.length; ++position) {
        int index = iconItems[position].getIndex();

        try {
          GraphicItem image = new GraphicItem(iconItems[position].getWidth(), iconItems[position].getHeight(), iconItems[position].getDepth(), iconItems[position].getData());
          TouchRegion region = new TouchRegion(0, 0, image);
          // An item whose image fails to parse is skipped while the rest still load, and
          // iconsLoaded is set either way.
          this.iconCache.putIcon(index, region.getHitRegion().image);
        } catch (XmlParseException e) {
          System.out.println("Error creating XmlGraphicItem");
        }
      }

      this.iconsLoaded = true;
    }

    // The delegate is built only on the first show; later shows reuse it, so the menu items are
    // not rebuilt.
    if(this.delegate == XsiMenuResponse.noOpResponse) {
      XmlIconMenuItemElement[] menuItems = menu.getMenuItems();
      this.delegate = new XsiMenuResponse(menuItems, menu.getPrompt(), this);
      this.delegate.clear();
    }

    Feature[] softKeys = new Feature[]{SoftKeys.create(SoftKeys.SELECT, 3015), null, SoftKeys.create(SoftKeys.EXIT, 3018)};
    this.applySoftKeys(softKeys);
    super.showDisplayable();
  }

  public void clear() {
    this.iconCache.start();
    this.delegate.clear();
    super.clear();
  }

  public void refresh() {
    this.iconCache.stop();
    this.delegate.refresh();
    this.iconsLoaded = false;
    super.refresh();
  }

  public void setLevel(int index) {
    this.delegate.setLevel(index);
  }

  public void setText(String name) {
    // Re-activates this cache before forwarding, since another response's showDisplayable can make
    // its own cache active through the same static makeActive.
    IconCache.makeActive(this.iconCache);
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

  void featureInvoked(Feature feature, int mode) {
    if(feature.getData().equals(SoftKeys.SELECT)) {
      // The selected item is looked up by the session URL; with none selected nothing happens.
      FeatureComponentWrapper selected = this.getCachedRequest(this.getSessionUrl());
      if(selected != null) {
        String macro = (String)selected.data;
        // An empty macro does nothing; an invalid one is only logged at debug level.
        if(macro.equals("")) {
          return;
        }

        MacroParser parser = new MacroParser(macro);
        if(!parser.isValid()) {
          if(Log.isEnabled(LogLevel.DEBUG)) {
            Log.logger.debug(this.getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("XsiIconMenuResponse::featureInvoked--(Macro:(")).append(macro).append(")is INVALID").append(")\n"))));
          }

          return;
        }

        ListIterator uris = parser.getUris().listIterator();

        while(uris.hasNext()) {
          String uri = (String)uris.next();
          if(!uri.startsWith("http:") && !uri.startsWith("https:")) {
            UriRegistry.dispatch(uri);
          } else {
            this.navigateTo(uri);
          }
        }
      }
    } else {
      super.featureInvoked(feature, mode);
    }

  }
}
