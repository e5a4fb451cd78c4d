/*
 * Models one row of a settings list whose shown value comes from a bound Property, preferring its
 * provisional value over the stored one. initializeItem fills the title, data and status,
 * registers one shared listener on the bound property, the settings lock and the call count
 * properties, and builds the row's menu features. onTerminate removes those listeners and drops
 * any uncommitted provisional value. Two event codes commit or revert the provisional value. Most
 * protected methods at the end relay a base-class hook to a differently named method whose default
 * calls the superclass, so subclasses override the relayed name.
 */
package cip.setg;

import cip.app.Feature;
import app.ApplicationStatus;
import cip.comp.ComponentModel;
import app.ui.ItemInfo;
import app.ui.MenuItems;
import cip.l10n.KateProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.system.SystemManager;
import cip.util.TextItem;

/**
 * Settings list item that can be bound to a {@code Property}; its data follows
 * the property value, and provisional values are committed or reverted on
 * request.
 */
class PropertySettingItem extends ComponentModel implements ItemInfo {
    /**
     * Bound property, or null for a row that shows its feature's data instead.
     */
    private Property property;
    protected String value;
    protected boolean enabled = true;
    protected String statusText;
    /**
     * A single listener instance, so the same object that initializeItem adds to each property is
     * the one onTerminate removes.
     */
    protected IPropertyListener propertyListener;
    /**
     * Assigned only in initializeItem; onTerminate and updateDynamicFeatures rely on it having run
     * first.
     */
    protected BooleanProperty lockProperty;
    /**
     * Assigned only in initializeItem, like lockProperty, and unregistered in onTerminate.
     */
    protected IntegerProperty callCountProperty;
    /**
     * Taken from the details argument; SettingsManager checks it to decide whether the unlock menu
     * item is offered.
     */
    private String featureKey;

    PropertySettingItem(String initTitle, String initDetails, String initStatus,
            Feature initFeature) {
        this(initTitle, initDetails, initStatus, initFeature, true);
    }

    PropertySettingItem(String initTitle, String initProperty,
            String initDetails, String initStatus, Feature initFeature) {
        this(initTitle, initProperty, initDetails, initStatus, initFeature,
                true);
    }

    /**
     * Base constructor: the row starts with an empty value, no bound property and its own
     * listener.
     */
    PropertySettingItem(String initTitle, String initDetails, String initStatus,
            Feature initFeature, boolean initEnabled) {
        super(initTitle, initFeature);
        value = "";
        propertyListener = new PropertySettingItemListener(this);
        statusText = initStatus;
        featureKey = initDetails;
        enabled = initEnabled;
    }

    /**
     * Looks the property up by name in the system properties and makes SettingsManager its
     * validator.
     */
    PropertySettingItem(String initTitle, String initProperty,
            String initDetails, String initStatus, Feature initFeature,
            boolean initEnabled) {
        this(initTitle, initDetails, initStatus, initFeature, initEnabled);
        property = SystemManager.getProperties().getProperty(initProperty);
        property.setValidator(SettingsManager.getInstance());
    }

    /**
     * Feature actions are deferred rather than handled at once.
     */
    protected void applyFeature(Feature feat, int appIndex) {
        deferFeature(feat, appIndex);
    }

    protected void initializeItem() {
        setTitle(getLabel());
        setData(getDisplayValue());
        setFullData(this);

        if (property != null) {
            property.addListener(propertyListener);
        }

        setStatus(createStatus(statusText));

        lockProperty = (BooleanProperty) SystemManager.getProperties()
                .getProperty("device.settings.lock");
        lockProperty.addListener(propertyListener);

        callCountProperty = (IntegerProperty) SystemManager.getProperties()
                .getProperty("device.callagent.callcount");
        callCountProperty.addListener(propertyListener);

        updateDynamicFeatures();
    }

    /**
     * Reverting here means edits that were never committed are discarded when the row goes away.
     */
    protected void onTerminate() {
        if (property != null) {
            property.removeListener(propertyListener);

            property.getProvisionalIF().revertProvisionalValue();
        }

        lockProperty.removeListener(propertyListener);
        callCountProperty.removeListener(propertyListener);
    }

    protected Feature createDynamicFeature() {
        return null;
    }

    public String getItemValue() {
        return value;
    }

    protected void onRelease() {
    }

    /**
     * Slots are filled by position: 0 stays empty, 1 holds the subclass's feature, 2 and 3 hold
     * the mode items and 4 holds the unlock item. Example: in advanced mode, unlocked, with a
     * bound property whose feature key is enabled and no subclass feature, the result is null,
     * null, advanced primary, advanced secondary, unlocked.
     */
    protected void updateDynamicFeatures() {
        Feature[] dynamicFeatures = new Feature[5];
        dynamicFeatures[0] = null;
        dynamicFeatures[1] = null;
        dynamicFeatures[2] = null;
        dynamicFeatures[3] = null;
        dynamicFeatures[4] = null;

        if (SettingsManager.getInstance().isAdvanced()) {
            dynamicFeatures[2] = MenuItems.createItem(MenuItems.ADVANCED_PRIMARY_ITEM, 1046);
            dynamicFeatures[2].setEnabled(true);

            dynamicFeatures[3] = MenuItems.createItem(MenuItems.ADVANCED_SECONDARY_ITEM, 1047);
            dynamicFeatures[3].setEnabled(true);
        } else {
            dynamicFeatures[2] = MenuItems.createItem(MenuItems.BASIC_ITEM, 1016);
            dynamicFeatures[2].setEnabled(true);
        }

        // Only offered when settings are unlocked and a property is bound
        if (lockProperty.getValue() || (property == null)) {
            dynamicFeatures[4] = null;
        } else if (SettingsManager.getInstance().isFeatureEnabled(featureKey)) {
            dynamicFeatures[4] = MenuItems.createItem(MenuItems.UNLOCKED_ITEM, 1066);
            dynamicFeatures[4].setEnabled(true);
        }

        Feature feature = createDynamicFeature();

        if (feature != null) {
            dynamicFeatures[1] = feature;

            // On a bound row, a subclass feature is enabled only if SettingsManager allows that
            // property's name; on an unbound row its enabled state is left as created.
            if (property != null) {
                dynamicFeatures[1].setEnabled(SettingsManager.getInstance()
                        .isPropertyAllowed(property.getName()));
            }

            setDynamicFeatures(dynamicFeatures);
        } else {
            dynamicFeatures[1] = null;
            setDynamicFeatures(dynamicFeatures);
        }
    }

    /**
     * Features are rebuilt only when the row is not suspended and is already initialized, but the
     * status is always refreshed before the base class clears the suspended state.
     */
    protected void exitDeferred() {
        if (!suspended && isInitialized()) {
            updateDynamicFeatures();
        }

        setStatus(createStatus(statusText));
        super.clearSuspended();
    }

    protected Property getBoundProperty() {
        return property;
    }

    /** PropertySettingItemListener's names: the item's enabled flag, its bound property, and the
     * shown value and full data that initializeItem sets. */
    boolean isDisabled() {
        return !enabled;
    }

    void setProperty(Property p) {
        property = p;
    }

    void setDataValue(String displayValue) {
        setData(displayValue);
    }

    void setFullDataValue(PropertySettingItem item) {
        setFullData(item);
    }

    /** The subclasses' names of getBoundProperty. */
    protected Property getProperty() {
        return getBoundProperty();
    }

    protected Property getProperty2() {
        return getBoundProperty();
    }

    public boolean isEditable() {
        return false;
    }

    public TextItem getTooltip() {
        return KateProperty.ALPHA;
    }

    protected void onHide() {
    }

    protected void onShow() {
    }

    /**
     * The base class handles the child first; features are rebuilt afterwards unless the row is
     * suspended.
     */
    protected void attachChild(String initPath) {
        super.enterChild(initPath);

        if (!suspended) {
            updateDynamicFeatures();
        }
    }

    /**
     * Example: a stored value of 5 with a provisional 7 shows 7, and after a revert it shows 5.
     * Without a bound property, the feature data must be a String.
     */
    public String getDisplayValue() {
        if (getBoundProperty() != null) {
            if (!getBoundProperty().getProvisionalIF().hasProvisionalValue()) {
                return getBoundProperty().toString();
            }

            return getBoundProperty().getProvisionalIF().getProvisionalValue()
                    .toString();
        }

        return (String) getFeature().getData();
    }

    /**
     * Any other code is ignored. Commit runs only if a provisional value exists, while revert is
     * always requested on a bound property.
     */
    protected void handleUnknown(int appIndex, Object feat, Object data) {
        switch (appIndex) {
        case 6291457:

            // Commit the provisional value
            if ((property != null)
                    && property.getProvisionalIF().hasProvisionalValue()) {
                property.getProvisionalIF().commitProvisionalValue();
            }

            break;

        case 6291458:

            // Revert the provisional value
            if (property != null) {
                property.getProvisionalIF().revertProvisionalValue();
            }

            break;
        }
    }

    protected void restoreFromRequest(int requestType) {
    }

    /**
     * Requests from the view are passed up to the parent model with their data; the item argument
     * is dropped.
     */
    public void onViewRequest(int request, Object item2, Object data) {
        notifyParentModel(request, data);
    }

    /** The built cip.comp.ComponentModel's hooks, handed on to this item family's names (NAMES
     * B1 04:55, by event code): a subclass overrides the name it uses. */
    protected void onFeatureChanged(Feature feature, int key) {
        applyFeature(feature, key);
    }

    protected void onInitialize() {
        initializeItem();
    }

    protected void onDeinitialize() {
        onTerminate();
    }

    protected void onOpen() {
        onShow();
    }

    protected void onClose() {
        onHide();
    }

    /**
     * exitDeferred ends with super.clearSuspended, so this relay and that call do not recurse.
     * enterChild, exitChild, suspendFeature and restoreMe below follow the same shape.
     */
    protected void clearSuspended() {
        exitDeferred();
    }

    protected void enterChild(String child) {
        attachChild(child);
    }

    protected void exitChild(String child) {
        detachChild(child);
    }

    protected void detachChild(String child) {
        super.exitChild(child);
    }

    protected void suspendFeature(int index) {
        enterDeferred(index);
    }

    protected void enterDeferred(int index) {
        super.suspendFeature(index);
    }

    /**
     * The relayed default, restoreFromRequest, does nothing unless a subclass overrides it.
     */
    protected void reopenMe(int index) {
        restoreFromRequest(index);
    }

    protected void restoreMe() {
        restoreView();
    }

    protected void restoreView() {
        super.restoreMe();
    }

    /**
     * Unhandled events land in handleUnknown, where the commit and revert codes are acted on.
     */
    protected void onUnhandledEvent(int what, Object data1, Object data2) {
        handleUnknown(what, data1, data2);
    }

    public void onModelUpdate(int what, Object data1, Object data2) {
        onViewRequest(what, data1, data2);
    }

    public void onModelEvent(int what, Object data1, Object data2) {
        onChildChanged(what, data1, data2);
    }

    public void onChildChanged(int what, Object data1, Object data2) {
    }

    protected void onDataChanged(Object element, int index) {
        onFeatureData(element, index);
    }

    protected void onFeatureData(Object element, int index) {
    }

    /** The desktop list's name of setStatus. */
    protected void showStatus(ApplicationStatus status) {
        setStatus(status);
    }
}
