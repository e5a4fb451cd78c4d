/*
 * Shows an icon menu, loading its icons one at a time before the menu is drawn. The constructor
 * reads the icon items, makes one XsiGraphicHandler per item and records the title's icon index.
 * showDisplayable walks the items from loadIndex: local URLs go straight into the IconCache, but a
 * URL starting with "http:" (any case) triggers navigateTo and a return. onResponse stores the
 * fetched image, advances loadIndex and calls showDisplayable again, so the loop resumes at the
 * next item. Once every icon is loaded, the menu delegate is built once and Select and Back are
 * set. Select runs the focused item's macro.
 */
package cip.service;

import cip.app.Feature;
import app.ui.FeatureComponentWrapper;
import app.ui.SoftKeys;
import cip.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.util.UniqueId;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconFileItemElement;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlTitleElement;

import java.util.List;
import java.util.ListIterator;

final class IconFileMenuScreen extends XsiResponseAdapter implements ViewCallback {
  /**
   * One handler per icon, at the same index as iconItems.
   */
  private XsiGraphicHandler[] itemStates = new XsiGraphicHandler[0];
  private final XmlIconFileItemElement[] iconItems;
  private ViewCallback delegate = XsiMenuResponse.noOpResponse;
  private static final int NO_INDEX = -1;
  private final IconCache iconCache;
  /**
   * Index of the next icon to load, from 0 to iconCount. It equals iconCount once every icon is
   * loaded.
   */
  private int loadIndex;
  private int iconCount;
  /**
   * Stays NO_INDEX when the title has no icon index, and then the title icon mode is 0.
   */
  private int titleIconIndex;

  IconFileMenuScreen(
      XsiRequestor requestor,
      HttpClientResponse response,
      XmlDisplayableObject displayable
  ) {
    super(requestor, response, displayable);
    iconCache = new IconCache();
    loadIndex = 0;
    iconCount = 0;
    titleIconIndex = NO_INDEX;
    iconItems = ((XmlIconFileMenuObject) displayable).getIconItems();
    itemStates = new XsiGraphicHandler[iconItems.length];
    iconCount = iconItems.length;

    for (int i = 0; i < iconCount; i++) {
      itemStates[i] = new XsiGraphicHandler();
    }

    XmlTitleElement title = displayable.getTitleElement();
    if (title != null) {
      Integer tmp = title.getIconIndex();
      if (tmp != null) {
        titleIconIndex = tmp.intValue();
      }
    }
  }

  public int getState() {
    return 11;
  }

  public void onResponse(HttpClientResponse response) {
    // Handled here only while icons remain and responseReady is set. Any other response is treated
    // as a normal page response by the superclass.
    if (ServiceUtil.isSupported() && (loadIndex < iconCount) && responseReady) {
      showStatus(5);
      // When the save fails, a "BadPngFormat" entry is loaded for that index, so loading still
      // moves on.
      if (itemStates[loadIndex].saveResponse(response)) {
        iconCache.putIcon(iconItems[loadIndex].getIndex(),
            (itemStates[loadIndex].createGraphic(0, 0)).image);
        // The file is deleted only after the graphic's image is in the cache.
        itemStates[loadIndex].deleteFile();
      }
      else {
        iconCache.loadIcon(iconItems[loadIndex].getIndex(), "BadPngFormat");
      }
      // Advancing before showDisplayable keeps the same icon from being fetched again.
      loadIndex++;
      showStatus(5);
      showDisplayable();
      setContext(this);
    }
    else {
      super.onResponse(response);
    }
  }

  protected void showDisplayable() {
    // loadIndex 0 means the first pass, so this screen's cache becomes active before any icon is
    // added.
    if (loadIndex == 0) {
      IconCache.makeActive(iconCache);
    }
    if (ServiceUtil.isSupported()) {
      while ((loadIndex < iconCount) && responseReady) {
        String url = iconItems[loadIndex].getUrl();
        int index = iconItems[loadIndex].getIndex();
        // The length check keeps substring from throwing on URLs shorter than "http:", such as
        // "a".
        if ((url.length() >= "http:".length())
            && url.substring(0, "http:".length()).equalsIgnoreCase("http:")) {
          // Remote icon: fetch it, onResponse continues with the next one
          navigateTo(url);
          // Returning leaves the menu unbuilt; onResponse resumes the loop once the fetch
          // completes.
          return;
        }
        iconCache.loadIcon(index, url);
        loadIndex++;
      }
    }
    resetView();
    XmlIconFileMenuObject responseData = (XmlIconFileMenuObject) displayable;
    // The delegate is built only once, on the first pass that reaches this point.
    if (delegate == XsiMenuResponse.noOpResponse) {
      XmlIconMenuItemElement[] menuItems = responseData.getMenuItems();
      delegate = new XsiMenuResponse(menuItems, responseData.getPrompt(), this);
      delegate.clear();
    }
    Feature[] softKeys = {
      SoftKeys.create(SoftKeys.SELECT, 3015),
      null, SoftKeys.create(SoftKeys.BACK, 3018)
    };

    applySoftKeys(softKeys);
    super.showDisplayable();
    setContext(this);
    // Stays 0 unless the title index is set and the cache has a slot at that index.
    int titleIcon = 0;
    if (ServiceUtil.isSupported()) {
      if (titleIconIndex >= 0) {
        UniqueId slot = IconCache.slotAt(titleIconIndex);
        if (slot != null) {
          titleIcon = slot.getId();
        }
      }
    }
    setMode(titleIcon);
  }

  public boolean handleKey(Feature feature, int index) {
    return delegate.handleKey(feature, index);
  }

  public void clear() {
    delegate.clear();
    // Releases the icon cache after the delegate is cleared.
    iconCache.release();
  }

  public void refresh() {
    delegate.refresh();
    // The cache is disposed before the superclass refresh runs.
    iconCache.dispose();
    super.refresh();
  }

  public void setLevel(int level) {
    delegate.setLevel(level);
  }

  public void setText(String text) {
    // Makes this screen's cache active again before forwarding the text.
    IconCache.makeActive(iconCache);
    delegate.setText(text);
  }

  public void setTitle2(String title) {
    delegate.setTitle2(title);
  }

  public void setLabel(String label) {
    delegate.setLabel(label);
  }

  void featureInvoked(Feature feature, int keyCode) {
    Object featureData = feature.getData();
    if (featureData.equals(SoftKeys.SELECT)) {
      FeatureComponentWrapper comp = getCachedRequest(getSessionUrl());
      if (comp != null) {
        String data = ((String) (comp).data);
        // An empty item URL means Select does nothing.
        if (data.equals("")) {
          // Do not do anything
          return;
        }
        else {
          MacroParser macro = new MacroParser(data);
          // The URIs run in list order. MacroParser allows at most one http/https URI and moves it
          // last, so any navigation comes after the other dispatches.
          if (macro.isValid()) {
            List uris = macro.getUris();
            ListIterator uriList = uris.listIterator();
            while (uriList.hasNext()) {
              String destination = ((String) uriList.next());
              if (destination.startsWith("http:") || destination.startsWith("https:")) {
                navigateTo(destination);
              }
              else {
                // Non http or https uri
                UriRegistry.dispatch(destination);
              }
            }
          }
          else {
            // An invalid macro is only logged, and only when debug logging is on.
            if (Log.isLevelEnabled(LogLevel.DEBUG)) {
              String text = data;
              Log.logger.debug(getClass().getName(), "?",
                  "XsiIconFileMenuResponse::featureInvoked--(" + "Macro:(" + text + ")" + "is INVALID"
                  + ")\n");
            }
          }
        }
      }
    }
    else {
      // Exit while the screen is inactive clears the context and softkeys before the base
      // handling.
      if (featureData.equals(SoftKeys.EXIT) && !active) {
        setContext(null);
        clearSoftKeys();
      }
      super.featureInvoked(feature, keyCode);
    }
  }
}
