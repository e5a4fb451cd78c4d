package cip.go4.input;

import cip.app.Feature;
import cip.comp.ComponentHost;
import cip.comp.ComponentModel;
import cip.util.ElementCursor;
import cip.util.ObjectList;

/**
 * A page that lists a settings group's items as LazyComponent rows, with select and close
 * features (002 name: app.ui.ItemListWindow, written on that class's SectionView hooks; here on
 * ComponentModel's).
 */
public class SessionContext extends ComponentModel {
  protected String name;
  protected ComponentHost listener;
  protected SettingsGroup settingsGroup;
  private LazyComponent selectedItem;
  private int backFeature;
  protected int closeFeature;
  private boolean hasRights;

  public SessionContext(String name, app.ui.Section items, String key, ComponentHost listener,
                        Feature feature) {
    // Back and close features default to 0, and rights default to true.
    this(name, items, key, listener, feature, 0, 0);
  }

  public SessionContext(String name, app.ui.Section items, String key, ComponentHost listener,
                        Feature feature, int backFeat, int closeFeat) {
    this(name, items, key, listener, feature, backFeat, closeFeat, true);
  }

  public SessionContext(String name, app.ui.Section items, String key, ComponentHost listener,
                        Feature feature, int backFeat, int closeFeat, boolean rights) {
    super(name, feature);
    this.setTitle(feature.getLabel());
    this.settingsGroup = items instanceof SettingsGroup || items == null ? (SettingsGroup) items : wrap(items);
    this.name = key;
    this.listener = listener;
    this.backFeature = backFeat;
    this.closeFeature = closeFeat;
    this.hasRights = rights;
  }

  /** A 002 Section handed in is viewed as a group sharing its items. */
  private static SettingsGroup wrap(app.ui.Section section) {
    SettingsGroup group = new SettingsGroup(section.name);
    group.items = group.entries = group.components = section.items;
    return group;
  }

  /**
   * data2 is taken as a row title. The matching row's component is released, then the page
   * reopens in every case.
   */
  public void onModelUpdate(int type, Object data1, Object data2) {
    LazyComponent item = findItem((String) data2);
    if (item != null) {
      item.release();
    }
    openMe();
  }

  /**
   * The select feature opens the focused row; the close feature removes the page, and any other
   * feature is deferred.
   */
  protected void onFeatureChanged(Feature feature, int index) {
    if (feature.getData().equals(Operator.token0)) {
      Object comp = this.getListItem(super.openedChildName);
      if (comp == null || !(comp instanceof LazyComponent)) {
        return;
      }
      this.reopenMe(this.getListItemNumber(super.openedChildName));
    }
    else if (feature.getData().equals(Operator.token2)) {
      removeMe();
    }
    else {
      this.deferFeature(feature, index);
    }
  }

  protected void onInitialize() {
    setDynamicFeatures(buildFeatures());
    setStatus(this.createStatus(this.name));
  }

  /**
   * Returns the first row whose title equals str, or null.
   */
  protected final LazyComponent findItem(String str) {
    ElementCursor it = getList().getLastEntry().iterator();
    while (it.hasNext()) {
      Object item = it.next();
      if (item instanceof LazyComponent && ((LazyComponent) item).getTitle().equals(str)) {
        return (LazyComponent) item;
      }
    }
    return null;
  }

  protected void onDeinitialize() {
    this.refreshItems();
  }

  /**
   * Only LazyComponent rows are released; other items are skipped.
   */
  protected void refreshItems() {
    ElementCursor i = getList().getLastEntry().iterator();
    while (i.hasNext()) {
      Object item = i.next();
      if (item instanceof LazyComponent) {
        ((LazyComponent) item).release();
      }
    }
  }

  protected void clearSuspended() {
    this.refreshItems();
    super.clearSuspended();
  }

  protected void restoreMe() {
    this.reloadItems();
    super.restoreMe();
  }

  protected void reloadItems() {
    this.loadItems();
    setDynamicFeatures(this.buildFeatures());
  }

  /**
   * The list is rebuilt from the group on every call. Each row is reparented, attached here and
   * given this page's listener.
   */
  protected void loadItems() {
    ElementCursor i = this.settingsGroup.items.iterator();
    ItemList tmp = new ItemList();
    while (i.hasNext()) {
      LazyComponent item = (LazyComponent) i.next();
      item.setParentNode(this);
      item.setPendingAction(getApplicationProxy());
      item.setListener(this.listener);
      tmp.add(item);
    }
    this.setList(tmp);
  }

  /**
   * Out-of-range indices are ignored; otherwise the row's component opens as a child.
   */
  protected void reopenMe(int i) {
    ObjectList guiList = getList().getLastEntry();
    if (i < 0 || i >= guiList.size()) {
      return;
    }
    this.selectedItem = (LazyComponent) guiList.get(i);
    this.openChild(this.selectedItem.createComponent(getApplicationProxy()).getName());
  }

  protected void onClose() {
  }

  protected void onOpen() {
  }

  protected void enterChild(String child) {
    // openedChildName is set first because buildFeatures reads it. A name with no matching row
    // gets the plain features.
    super.openedChildName = child;
    this.setDynamicFeatures(this.buildFeatures());
    super.enterChild(child);
  }

  /**
   * Slot 1 stays null and close is always enabled. Select mirrors the opened row's enabled state
   * only with rights and a matching row.
   */
  protected Feature[] buildFeatures() {
    Feature[] features = new Feature[3];
    features[0] = Operator.createItem(Operator.token0, this.backFeature);
    features[1] = null;
    features[2] = Operator.createItem(Operator.token2, this.closeFeature);
    features[2].setEnabled(true);
    LazyComponent item;
    if (this.hasRights) {
      item = this.findItem(super.openedChildName);
      if (item != null) {
        features[0].setEnabled(item.getFeature().isEnabled());
      }
    }
    return features;
  }
}
