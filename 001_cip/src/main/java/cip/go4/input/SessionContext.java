package cip.go4.input;

import cip.app.Feature;
import cip.comp.ComponentHost;
import cip.comp.ComponentModel;
import cip.util.ElementCursor;
import cip.util.ItemList;
import cip.util.ObjectList;

/**
 * A page that lists a settings group's items as LazyComponent rows, with select and close
 * features (002 name: app.ui.ItemListWindow, written on that class's SectionView hooks; here on
 * ComponentModel's).
 * <p>
 * The pages built on it (001 and 002 ItemListWindow names) name the same hooks differently; each
 * name hands on to the next, so a page overrides the one it uses and its super call reaches the
 * default: the feature of a key (onFeatureChanged -> handleCommand -> handleEvent -> handleSoftKey
 * -> applyFeature), a child's event (onModelUpdate -> onEvent -> onChildEvent -> onChildChanged), a
 * view request (onModelEvent -> onViewRequest), an unhandled event (onUnhandledEvent ->
 * handleUnknown), start (onInitialize -> initializeItem -> onStart -> onActivate), end
 * (onDeinitialize -> onStop -> onDeactivate -> onTerminate), a row chosen by index (reopenMe ->
 * onSubStateChanged -> onOptionSelected -> restoreFromRequest), a child suspended (suspendFeature
 * -> enterDeferred), leaving a suspended child (clearSuspended -> onDisable -> onExit ->
 * exitDeferred), restore (restoreMe -> restoreView), reload (reloadItems -> markDirty), a child
 * entered (enterChild -> onItemSelected -> attachChild), the page left for a child (exitChild ->
 * detachChild -> refreshIfNamed), the page opened and closed (onOpen -> onFocus -> onShow, onClose
 * -> onHide), data handed back by a child (onDataChanged -> onDataReceived -> onFeatureData) and
 * the softkeys (buildFeatures -> buildFeatureList). The group is group = settingsGroup =
 * contentView = ctlGroup = itemList (getMenu() is the one a page set), the key name = selection =
 * context.
 */
public class SessionContext extends ComponentModel {
  protected String name;
  protected String selection;
  protected String context;
  protected ComponentHost listener;
  protected SettingsGroup settingsGroup;
  protected SettingsGroup group;
  protected SettingsGroup contentView;
  protected SettingsGroup ctlGroup;
  protected app.ui.Section itemList;
  /** Set while the page is started (between onActivate and onDeactivate). */
  protected boolean active;
  /** Set while the page is started (the same span as active). */
  protected boolean ready;
  /** Set once the page was marked for a reload (markDirty). */
  protected boolean dirty;
  /** The softkeys the page started with. */
  protected Feature[] defaultFeatures = new Feature[0];
  private final SettingsGroup initialGroup;
  private LazyComponent selectedItem;
  /** The index of the row last opened, -1 before any. */
  protected int selectedIndex = -1;
  private int backFeature;
  protected int closeFeature;
  private boolean hasRights;

  /** A page that lists its own rows (the 002 pages: ItemListWindow keeps its own group). */
  protected SessionContext(String name, Feature feature) {
    this(name, null, name, null, feature, 0, 0);
  }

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
    initialGroup = items instanceof SettingsGroup || items == null ? (SettingsGroup) items : wrap(items);
    settingsGroup = group = contentView = ctlGroup = initialGroup;
    itemList = initialGroup;
    this.name = selection = context = key;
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

  /** The group the page lists: the one a subclass set under any of its names, else the given one. */
  protected final app.ui.Section getMenu() {
    if (group != initialGroup) {
      return group;
    }
    if (settingsGroup != initialGroup) {
      return settingsGroup;
    }
    if (ctlGroup != initialGroup) {
      return ctlGroup;
    }
    if (itemList != initialGroup) {
      return itemList;
    }
    return contentView;
  }

  /** A child's event: data2 is taken as a row title; that row's component is released. */
  public void onModelUpdate(int type, Object data1, Object data2) {
    onEvent(type, data1, data2);
  }

  public void onEvent(int type, Object data1, Object data2) {
    onChildEvent(type, data1, data2);
  }

  public void onChildEvent(int type, Object data1, Object data2) {
    onChildChanged(type, data1, data2);
  }

  /** The matching row's component is released, then the page reopens in every case. */
  public void onChildChanged(int type, Object data1, Object data2) {
    LazyComponent item = findRow((String) data2);
    if (item != null) {
      item.release();
      item.clearComponent();
    }
    openMe();
  }

  protected void onFeatureChanged(Feature feature, int index) {
    handleCommand(feature, index);
  }

  protected void handleCommand(Feature feature, int index) {
    handleEvent(feature, index);
  }

  protected void handleEvent(Feature feature, int index) {
    handleSoftKey(feature, index);
  }

  /**
   * The select feature opens the focused row; the close feature removes the page, and any other
   * feature is deferred.
   */
  protected void handleSoftKey(Feature feature, int index) {
    applyFeature(feature, index);
  }

  protected void applyFeature(Feature feature, int index) {
    if (feature.getData().equals(Operator.SELECT)) {
      Object comp = this.getListItem(super.openedChildName);
      if (comp == null || !(comp instanceof LazyComponent)) {
        return;
      }
      this.reopenMe(this.getListItemNumber(super.openedChildName));
    }
    else if (feature.getData().equals(Operator.CLOSE)) {
      removeMe();
    }
    else {
      this.deferFeature(feature, index);
    }
  }

  protected void onInitialize() {
    initializeItem();
  }

  protected void initializeItem() {
    onStart();
  }

  protected void onStart() {
    onActivate();
  }

  public void onModelEvent(int type, Object data1, Object data2) {
    onViewRequest(type, data1, data2);
  }

  public void onViewRequest(int type, Object data1, Object data2) {
  }

  protected void onUnhandledEvent(int type, Object data1, Object data2) {
    handleUnknown(type, data1, data2);
  }

  protected void handleUnknown(int type, Object data1, Object data2) {
  }

  protected void onActivate() {
    active = ready = true;
    defaultFeatures = buildFeatures();
    setDynamicFeatures(defaultFeatures);
    setStatus(this.createStatus(this.name));
  }

  /**
   * Returns the first row whose title equals str, or null.
   */
  protected final LazyComponent findRow(String str) {
    ElementCursor it = getList().getLastEntry().iterator();
    while (it.hasNext()) {
      Object item = it.next();
      if (item instanceof LazyComponent && ((LazyComponent) item).getTitle().equals(str)) {
        return (LazyComponent) item;
      }
    }
    return null;
  }

  /** As findRow (the name the line pages use). */
  protected final LazyComponent getComponent(String title) {
    return findRow(title);
  }

  /** The row at position i of the list shown, or null. */
  protected final LazyComponent getItem(int i) {
    return (LazyComponent) getListItem(i);
  }

  protected void onDeinitialize() {
    onStop();
  }

  protected void onStop() {
    onDeactivate();
  }

  protected void onDeactivate() {
    onTerminate();
  }

  /**
   * The pages the rows opened were only unlinked from this page (a put-away releases the top page
   * alone): they go with it, so each row opens its page anew under the next one.
   */
  protected void onTerminate() {
    active = ready = false;
    ElementCursor i = getList().getLastEntry().iterator();
    while (i.hasNext()) {
      Object item = i.next();
      if (item instanceof LazyComponent) {
        ((LazyComponent) item).dispose();
      }
    }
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
    onDisable();
  }

  protected void onDisable() {
    onExit();
  }

  protected void onExit() {
    exitDeferred();
  }

  protected void exitDeferred() {
    this.refreshItems();
    super.clearSuspended();
  }

  protected void restoreMe() {
    restoreView();
  }

  protected void restoreView() {
    this.reloadItems();
    super.restoreMe();
  }

  protected void reloadItems() {
    markDirty();
  }

  protected void markDirty() {
    dirty = true;
    this.loadItems();
    setDynamicFeatures(this.buildFeatures());
  }

  /**
   * The list is rebuilt from the group on every call. Each row is reparented, attached here and
   * given this page's listener.
   */
  protected void loadItems() {
    ElementCursor i = getMenu().items.iterator();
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

  protected void reopenMe(int i) {
    onSubStateChanged(i);
  }

  protected void suspendFeature(int key) {
    enterDeferred(key);
  }

  protected void enterDeferred(int key) {
    super.suspendFeature(key);
  }

  protected void onSubStateChanged(int i) {
    onOptionSelected(i);
  }

  protected void onOptionSelected(int i) {
    restoreFromRequest(i);
  }

  /**
   * Out-of-range indices are ignored; otherwise the row's component opens as a child.
   */
  protected void restoreFromRequest(int i) {
    ObjectList guiList = getList().getLastEntry();
    if (i < 0 || i >= guiList.size()) {
      return;
    }
    this.selectedItem = (LazyComponent) guiList.get(i);
    this.selectedIndex = i;
    this.openChild(this.selectedItem.createComponent(getApplicationProxy()).getName());
  }

  protected void onDataChanged(Object element, int index) {
    onDataReceived(element, index);
  }

  protected void onDataReceived(Object element, int index) {
    onFeatureData(element, index);
  }

  protected void onFeatureData(Object element, int index) {
  }

  protected void onClose() {
    onHide();
  }

  protected void onHide() {
  }

  protected void onOpen() {
    onFocus();
  }

  protected void onFocus() {
    onShow();
  }

  protected void onShow() {
  }

  protected void enterChild(String child) {
    onItemSelected(child);
  }

  protected void onItemSelected(String child) {
    attachChild(child);
  }

  protected void attachChild(String child) {
    // openedChildName is set first because buildFeatures reads it. A name with no matching row
    // gets the plain features.
    super.openedChildName = child;
    this.setDynamicFeatures(this.buildFeatures());
    super.enterChild(child);
  }

  protected void exitChild(String child) {
    detachChild(child);
  }

  protected void detachChild(String child) {
    refreshIfNamed(child);
  }

  protected void refreshIfNamed(String child) {
    super.exitChild(child);
  }

  protected Feature[] buildFeatures() {
    return buildFeatureList();
  }

  /**
   * Slot 1 stays null and close is always enabled. Select mirrors the opened row's enabled state
   * only with rights and a matching row.
   */
  protected Feature[] buildFeatureList() {
    Feature[] features = new Feature[3];
    features[0] = Operator.createItem(Operator.SELECT, this.backFeature);
    features[1] = null;
    features[2] = Operator.createItem(Operator.CLOSE, this.closeFeature);
    features[2].setEnabled(true);
    LazyComponent item;
    if (this.hasRights) {
      item = this.findRow(super.openedChildName);
      if (item != null) {
        features[0].setEnabled(item.getFeature().isEnabled());
      }
    }
    return features;
  }
}
