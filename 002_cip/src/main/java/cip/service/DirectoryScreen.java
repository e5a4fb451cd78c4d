/*
 * Shows a directory response as a list of dialable entries and routes softkey actions and view
 * callbacks. On the first showDisplayable it builds one wrapper per directory item, each holding a
 * DialItemData made from that item's telephone, and wraps them all in an XsiMenuResponse delegate.
 * It then sets the softkeys: Dial and Details only when the last history entry has items, Back
 * always, and Redial unless configuration disables it. clear, refresh, setText, setTitle2,
 * setLabel and handleKey forward to that delegate. The Dial softkey and setLevel both take a
 * number from a cached wrapper's DialItemData, dial it and then call cancelAll.
 */
package cip.service;

import cip.app.Feature;
import cip.dir.DialItemData;
import app.ui.FeatureComponentWrapper;
import app.ui.IdGenerator;
import app.ui.Section;
import app.ui.SoftKeys;
import cip.http.HttpClientResponse;
import cip.subscription.SubscriptionInfo;
import cip.util.ItemList;
import cip.util.ObjectList;
import cip.xsi.XmlDirectoryItemElement;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;

final class DirectoryScreen extends XsiResponseAdapter implements ViewCallback {
  /**
   * Starts as the shared no-op response. showDisplayable compares against it by identity to tell
   * whether the menu is built yet, so replacing the initial value would make it skip building.
   */
  private ViewCallback delegate = XsiMenuResponse.noOpResponse;
  /**
   * Cache of the DialItemFactory class, loaded on the first item built and reused after that.
   */
  static Class directoryClass2;

  DirectoryScreen(
      XsiRequestor requestor,
      HttpClientResponse response,
      XmlDisplayableObject displayable
  ) {
    super(requestor, response, displayable);
  }

  public int getState() {
    return 2;
  }

  void featureInvoked(Feature feature, int keyCode) {
    Object featureData = feature.getData();
    // Details formats the cached request for the session URL with the form context, sends that
    // text to the delegate, and then shows the page.
    if (featureData.equals(SoftKeys.DETAILS)) {
      setText(getCachedRequest(getSessionUrl()).formatText(getFormContext()));
      showPage(getSessionUrl());
    }
    else if (featureData.equals(SoftKeys.DIAL)) {
      // The number comes from the DialItemData of the wrapper cached under the session URL.
      dialNumber(toSoftKeyUrl(getSessionUrl()));
      cancelAll();
    }
    else {
      super.featureInvoked(feature, keyCode);
    }
  }

  void showDisplayable() {
    XmlDirectoryObject responseData = (XmlDirectoryObject) displayable;
    responseData.getDirectoryCount();
    Section dirItems = new Section("");
    XmlDirectoryItemElement[] directoryItems = responseData.getDirectoryItems();
    // True only on the first call. Later calls skip building items and softkeys and only run the
    // superclass display.
    boolean needMenuCreation = (delegate == XsiMenuResponse.noOpResponse);
    if (needMenuCreation) {
      for (int counter = 0; counter < directoryItems.length; ++counter) {
        // The item's telephone fills both number fields and the SubscriptionInfo. Each build draws
        // a fresh id from the shared IdGenerator.
        FeatureComponentWrapper item = new FeatureComponentWrapper(IdGenerator.instance.nextId(),
            directoryItems[counter].getName(), new DialItemData(directoryItems[counter]
                .getTelephone(), directoryItems[counter].getTelephone(), 0, new SubscriptionInfo("",
                directoryItems[counter].getTelephone())),
            directoryClass2 == null ? (directoryClass2 = loadClass("cip.dir.DialItemFactory")) : directoryClass2,
            responseData.getPrompt(), getFormContext().getContext(), 0, 0);
        item.getDelegate().initialize();
        item.attachTo(getDisplay());
        dirItems.items.add(item);
      }
      // The delegate is created only after every item is in the section, and it is cleared right
      // away.
      delegate = new XsiMenuResponse(dirItems, this);
      delegate.clear();

      // Slots that are never set stay null. For example, an empty history entry with Redial
      // enabled gives [null, null, Back, Redial].
      Feature[] softKeys = new Feature[4];
      ObjectList itemSource = getHistory().getLastEntry();
      if (itemSource != null && itemSource.size() != 0) {
        softKeys[0] = SoftKeys.create(SoftKeys.DIAL, 3038);
        softKeys[0].setCaption(callFeatures.getValue());
        softKeys[1] = SoftKeys.create(SoftKeys.DETAILS, 3039);
      }
      softKeys[2] = SoftKeys.create(SoftKeys.BACK, 3018);
      if (!cip.cfg.ConfigReader.isRedialButtonDisabled()) {
        softKeys[3] = SoftKeys.create(SoftKeys.REDIAL, 3019);
      }
      applySoftKeys(softKeys);
    }
    super.showDisplayable();
  }

  public void clear() {
    delegate.clear();
    super.clear();
  }

  public void refresh() {
    delegate.refresh();
    super.refresh();
  }

  public void setLevel(int level) {
    ObjectList mItems = getHistory().getLastEntry();
    // A level outside 0..size-1 is ignored. With 3 items, level 3 does nothing.
    if ((level >= 0) && (level < mItems.size())) {
      FeatureComponentWrapper fcw = ((FeatureComponentWrapper) mItems.get(level));
      // The wrapper's title is used as the lookup key into the request cache, not as the number
      // itself.
      String url = toSoftKeyUrl(fcw.getTitle());
      dialNumber(url);
      cancelAll();
    }
  }

  public void setText(String text) {
    delegate.setText(text);
  }

  public void setTitle2(String title) {
    delegate.setTitle2(title);
  }

  public void setLabel(String label) {
    delegate.setLabel(label);
  }

  public boolean handleKey(Feature feature, int keyCode) {
    return delegate.handleKey(feature, keyCode);
  }

  /**
   * Looks up the wrapper cached under the given key and returns its DialItemData number, so the
   * result is a phone number rather than a URL.
   */
  private String toSoftKeyUrl(String url) {
    FeatureComponentWrapper item = getCachedRequest(url);
    return ((DialItemData) item.data).number;
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked-exception
   * handling.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
