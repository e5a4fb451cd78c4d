/*
 * A list window over a Section. loadItems binds each section item to the application proxy, this
 * window and the listener, then installs them as a fresh list. Choosing SELECT goes to
 * restoreFromRequest, which lets the row's handler act first and otherwise opens the row's child.
 * attachChild records the child and rebuilds the feature bar, whose SELECT slot follows the opened
 * row's enabled state when rights are set. refreshItems releases the rows and clears the status on
 * terminate and on deferred exit.
 */
package app.ui;

import cip.app.Feature;
import cip.comp.ComponentWrapper;
import cip.comp.ComponentParent;
import cip.util.DefaultItemList;
import cip.util.ElementCursor;
import cip.util.ItemList;

public class ItemListWindow
    extends cip.go4.input.SessionContext {
  protected String name;
  protected ComponentParent listener;
  protected Section group;
  private FeatureComponentWrapper selectedItem;
  private int backFeature;
  protected int closeFeature;
  private boolean hasRights;

  /**
   * data2 is taken as a row title; the matching row's component is cleared, and the window is
   * reopened whether or not a row matched.
   */
  public void onChildChanged(int type, Object data1, Object data2) {
    FeatureComponentWrapper item = findItem( (String) data2);
    if (item != null) {
      item.clearComponent();
    }
    openMe();
  }

  /**
   * SELECT is ignored unless the opened child name resolves to a wrapper row; features other than
   * SELECT and CLOSE are deferred.
   */
  protected void applyFeature(Feature feature, int index) {
    if (feature.getData().equals(StandardFeatures.SELECT)) {
      Object comp = this.getListItem(super.openedChildName);
      if (comp == null || ( (comp instanceof FeatureComponentWrapper)) == false) {
        return;
      }
      this.restoreFromRequest(this.getListItemNumber(super.openedChildName));
    }
    else if (feature.getData().equals(StandardFeatures.CLOSE)) {
      removeMe();
    }
    else {
      this.deferFeature(feature, index);
    }
  }

  public void onViewRequest(int type, Object data1, Object data2) {
  }

  protected void onInitialize() {
    setDynamicFeatures(buildFeatures());
    setStatus(this.createStatus(this.name));
  }

  /**
   * Linear search of the current list by title, returning the first match or null; a row whose
   * title is null throws, since equals is called on it.
   */
  protected final FeatureComponentWrapper findItem(String str) {
    ElementCursor it = super.list.getLastEntry().iterator();
    while (it.hasNext()) {
      FeatureComponentWrapper item = (FeatureComponentWrapper) it.next();
      if (item.getTitle().equals(str)) {
        return item;
      }
    }
    return null;
  }

  protected void onTerminate() {
    this.refreshItems();
  }

  protected void refreshItems() {
    Object item;
    ElementCursor i = super.list.getLastEntry().iterator();
    while (i.hasNext()) {
      item = i.next();
      if ( (item instanceof FeatureComponentWrapper)) {
        ( (FeatureComponentWrapper) item).onRelease();
      }
    }
    // The status text is cleared only after every row has been released.
    super.status.setText("");
  }

  protected void exitDeferred() {
    this.refreshItems();
    super.exitDeferred();
  }

  protected void restoreView() {
    this.reloadItems();
    super.restoreView();
  }

  protected void reloadItems() {
    this.loadItems();
    setDynamicFeatures(this.buildFeatures());
  }

  /**
   * Each call builds a new list, so the shown rows always follow the section's current order.
   */
  protected void loadItems() {
    ElementCursor i = this.group.items.iterator();
    ItemList tmp = new DefaultItemList();
    int index = 0;
    while (i.hasNext()) {
      FeatureComponentWrapper item = (FeatureComponentWrapper) i.next();
      item.setParentNode(getApplicationProxy());
      item.attachTo(this);
      item.setHandler(this.listener);
      tmp.add(item);
      ++index;
    }
    this.setList(tmp);
  }

  /**
   * A negative or too-large index returns silently without selecting anything.
   */
  protected void restoreFromRequest(int i) {
    cip.util.ObjectList guiList = super.list.getLastEntry();
    if (i < 0 || i >= guiList.size()) {
      return;
    }
    this.selectedItem = (FeatureComponentWrapper) guiList.get(i);
    // The handler must be an ItemSelectionHandler; a true result means it handled the selection,
    // otherwise the row's delegate names the child to open.
    if (!( (ItemSelectionHandler) this.selectedItem.getHandler()).handleSelection(this.selectedItem.data)) {
      this.openChild(this.selectedItem.getDelegate(getApplicationProxy()).
                     getName());
    }
  }

  protected void onHide() {
  }

  protected void onShow() {
  }

  /**
   * openedChildName is stored first because findItem and buildFeatures read it. An unknown child
   * gets the default features instead.
   */
  protected void attachChild(String child) {
    super.openedChildName = child;
    if (this.findItem(super.openedChildName) == null) {
      this.setDynamicFeatures(super.defaultFeatures);
    }
    else {
      this.setDynamicFeatures(this.buildFeatures());
    }
    super.attachChild(child);
  }

  /**
   * Slot 1 is left null. SELECT carries backFeature and CLOSE is always enabled.
   */
  protected Feature[] buildFeatures() {
    Feature[] features = new Feature[3];
    features[0] = StandardFeatures.create(StandardFeatures.SELECT, this.backFeature);
    features[1] = null;
    features[2] = StandardFeatures.create(StandardFeatures.CLOSE, this.closeFeature);
    features[2].setEnabled(true);
    FeatureComponentWrapper item;
    // Without rights, SELECT keeps the enabled state that create gave it. With rights it mirrors
    // the opened row's feature, and is left as is when no row matches.
    if (this.hasRights) {
      item = this.findItem(super.openedChildName);
      if (item != null && features[0] != null) {
        if (item.getFeature().isEnabled()) {
          features[0].setEnabled(true);
        }
        else {
          features[0].setEnabled(false);
        }
      }
    }
    return features;
  }

  /**
   * Both feature ids are 0 and rights are true.
   */
  public ItemListWindow(String name, Section items, String key, ComponentParent listener,
                        Feature feature) {
    this(name, items, key, listener, feature, 0, 0);
  }

  public ItemListWindow(String name, Section items, String key, ComponentParent listener,
                        Feature feature, int backFeat,
                        int closeFeat) {
    this(name, items, key, listener, feature, backFeat, closeFeat, true);
  }

  public ItemListWindow(String name, Section items, String key, ComponentParent listener,
                        Feature feature, int backFeat,
                        int closeFeat, boolean rights) {
    super(name, feature);
    // The window title is taken from the feature's label, so the feature must not be null.
    this.setTitle(feature.getLabel());
    this.group = items;
    this.name = key;
    this.listener = listener;
    this.backFeature = backFeat;
    this.closeFeature = closeFeat;
    this.hasRights = rights;
  }

}
