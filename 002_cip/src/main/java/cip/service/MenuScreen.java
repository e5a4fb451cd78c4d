/*
 * Shows a menu response and runs the selected item's macro. On the first display, showDisplayable
 * records whether any item URL passes the superclass dial check and builds the XsiMenuResponse
 * delegate. It then sets Select and Back, giving Select the call caption when the focused item is
 * dialable. Select parses the focused item's data as a macro, navigates to its http/https URIs and
 * dispatches the others through UriRegistry. setTitle2 rebuilds the softkeys as focus moves, and
 * refresh resets the delegate so the next display builds the menu again.
 */
package cip.service;

import cip.app.Feature;
import app.ui.FeatureComponentWrapper;
import app.ui.SoftKeys;
import cip.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlMenuObject;

import java.util.List;
import java.util.ListIterator;

final class MenuScreen extends XsiResponseAdapter implements ViewCallback {
  private ViewCallback delegate = XsiMenuResponse.noOpResponse;
  /**
   * Set only while the menu is built and never reset, so it stays true across refresh.
   */
  private boolean hasSelectable = false;
  /**
   * The item looked up by the most recent Select. It is kept after the macro runs.
   */
  private FeatureComponentWrapper pendingItem;

  MenuScreen(
      XsiRequestor requestor,
      HttpClientResponse response,
      XmlDisplayableObject displayable
  ) {
    super(requestor, response, displayable);
  }

  public int getState() {
    return 5;
  }

  void showDisplayable() {
    XmlMenuObject responseData = (XmlMenuObject) displayable;
    boolean needMenuCreation = delegate.equals(XsiMenuResponse.noOpResponse);
    if (needMenuCreation) {
      XmlMenuItemElement[] menuItems = responseData.getMenuItems();
      // Find out whether any menu item is selectable
      for (int counter = 0; counter < menuItems.length; counter++) {
        // Calls the superclass check directly, because the override below itself depends on the
        // focused item.
        if (super.isDialUrl(menuItems[counter].getUrl())) {
          hasSelectable = true;
        }
      }
      delegate = new XsiMenuResponse(menuItems, responseData.getPrompt(), this);
      delegate.clear();
    }
    Feature[] softKeys = { SoftKeys.create(SoftKeys.SELECT, 3015),
        null, SoftKeys.create(SoftKeys.BACK, 3018) };

    // Both conditions must hold: the menu has some dialable item, and the focused item is one of
    // them.
    if (hasSelectable && isSelectable(getCachedRequest(getSessionUrl()))) {
      softKeys[0].setCaption(callFeatures.getValue());
    }
    applySoftKeys(softKeys);
    super.showDisplayable();
  }

  protected boolean isDialUrl(String url) {
    // When the focused item is selectable, a URL whose valid macro has a "SoftKey:Select" URI
    // counts as dial. For example, "SoftKey:Select;x" gives true. An empty URL or an invalid macro
    // gives false, and a valid macro with no match falls through to the superclass.
    if (isSelectable(getCachedRequest(getSessionUrl()))) {
      if (url.equals("")) {
        return false;
      }
      else {
        MacroParser macro = new MacroParser(url);
        if (macro.isValid()) {
          List uris = macro.getUris();
          ListIterator uriList = uris.listIterator();
          String destination;
          while (uriList.hasNext()) {
            destination = ((String) uriList.next());
            if ((destination.startsWith("SoftKey:"))
                && ((destination.substring("SoftKey:".length(), destination.length())).equals("Select"))) {
              return true;
            }
          }
        }
        else {
          return false;
        }
      }
    }
    return super.isDialUrl(url);
  }

  protected boolean isSelectable(FeatureComponentWrapper item) {
    // A null item, or a menu with no dialable item, gives false. Otherwise the item's data is
    // checked by the superclass dial test.
    if (item != null && hasSelectable) {
      return super.isDialUrl(((String) item.data));
    }
    else {
      return false;
    }
  }

  public boolean handleKey(Feature feature, int index) {
    return delegate.handleKey(feature, index);
  }

  void featureInvoked(Feature feature, int keyCode) {
    Object featureData = feature.getData();
    if (featureData.equals(SoftKeys.SELECT)) {
      pendingItem = getCachedRequest(getSessionUrl());
      if (pendingItem != null) {
        String data = ((String) (pendingItem).data);
        if (data.equals("")) {
          // Do not do anything
          return;
        }
        else {
          MacroParser macro = new MacroParser(data);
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
            if (Log.isLevelEnabled(LogLevel.DEBUG)) {
              String text = data;
              Log.logger.debug(getClass().getName(), "?", "XsiMenuResponse::featureInvoked--("
                  + "Macro:(" + text + ")" + "is INVALID" + ")\n");
            }
          }
        }
      }
    }
    else {
      super.featureInvoked(feature, keyCode);
    }
  }

  public void clear() {
    delegate.clear();
    super.clear();
  }

  public void refresh() {
    delegate.refresh();
    // Resetting to the no-op response makes the next showDisplayable build the menu again.
    delegate = XsiMenuResponse.noOpResponse;
    super.refresh();
  }

  public void setLevel(int level) {
    delegate.setLevel(level);
  }

  public void setText(String text) {
    delegate.setText(text);
  }

  public void setTitle2(String title) {
    delegate.setTitle2(title);
    // the softkeys are built again, so Select matches the newly focused item
    if (hasSelectable) {
      setSoftKeys(updateSoftKeys());
    }
  }

  public void setLabel(String label) {
    delegate.setLabel(label);
  }
}
