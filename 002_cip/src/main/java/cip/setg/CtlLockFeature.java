/*
 * Drives a settings page for the CTL lock: a summary row plus one row per key entry read from the
 * ctlinfo property, with soft-key features to toggle the lock, restore, close, or erase and
 * reload. onInitialize looks up both properties, registers as a listener on the info property and
 * builds the row section at once by calling propertyChanged itself; onTerminate removes the
 * listener. The page's state code always comes from stateFor, so it is 0 whenever the info
 * property is not configured. A toggle flips the lock property, then updates the first row's state
 * and rebuilds the feature bar to match.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentParent;
import app.ui.FeatureCatalog;
import app.ui.FeatureComponentWrapper;
import app.ui.LockState;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CtlInfoProperty;
import cip.sec.SecurityIndicator;
import cip.sec.SecurityService;
import cip.system.SystemManager;

class CtlLockFeature extends LockedSettingPage implements IPropertyListener {

    /**
     * The superclass takes the parent before the feature, so the last two arguments are swapped on
     * the way up.
     */
    public CtlLockFeature(String name, Section section, String title, Feature feature, ComponentParent parent) {
        super(name, section, title, parent, feature);
    }

    protected void onInitialize() {
        // Both properties must be looked up before anything else here, because stateFor and
        // propertyChanged read ctlInfo and ctlLock.
        this.ctlLock = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.ctllock");
        this.ctlInfo = (CtlInfoProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.security.ctlinfo");
        this.ctlInfo.addListener(this);
        // State is set before propertyChanged runs because propertyChanged passes getState() into
        // the summary row it builds.
        this.setState(this.stateFor(this.ctlLock.getValue()));
        // Calling the listener directly builds the section now instead of waiting for the first
        // change notice.
        this.propertyChanged(this.ctlInfo);
        super.onInitialize();
    }

    protected void onTerminate() {
        this.ctlInfo.removeListener(this);
        super.onTerminate();
    }

    /**
     * For example, configured and locked gives LockState.LOCKED's code, while not configured gives
     * 0 whatever the lock value is.
     */
    private int stateFor(boolean locked) {
        if (this.ctlInfo.isConfigured()) {
            return (locked ? LockState.LOCKED : LockState.UNLOCKED).getCode();
        } else {
            return 0;
        }
    }

    protected void attachChild(String name) {
        // Children attach only while the page is not suspended and only for this page's own name.
        if (!this.suspended && this.getName().equals(name)) {
            super.attachChild(name);
            this.buildFeatures2();
        }
    }

    /**
     * Slot 0 holds a restore feature only when the info is configured, slot 1 stays empty and slot
     * 2 is always close.
     */
    protected void buildFeatures2() {
        Feature[] features = new Feature[3];
        if (this.ctlInfo.isConfigured()) {
            features[0] = FeatureCatalog.create(FeatureCatalog.TAG_RESTORE, 1015);
        }

        features[1] = null;
        features[2] = FeatureCatalog.create(FeatureCatalog.TAG_CLOSE, 1016);
        this.setDynamicFeatures(features);
    }

    /**
     * Toggle and passthrough are offered only while lockProperty is false. The toggle tag follows
     * the current lock value, ON when true, and slots 0 and 3 stay null.
     */
    protected Feature[] buildFeatures() {
        Feature[] features = new Feature[5];

        if (!this.lockProperty.getValue()) {
            if (this.ctlLock.getValue()) {
                features[1] = FeatureCatalog.create(FeatureCatalog.TAG_TOGGLE_ON, 1155);
            } else {
                features[1] = FeatureCatalog.create(FeatureCatalog.TAG_TOGGLE_OFF, 1156);
            }

            features[4] = FeatureCatalog.create(FeatureCatalog.TAG_PASSTHROUGH, 1066);
        }

        features[2] = FeatureCatalog.create(FeatureCatalog.TAG_CLOSE, 1016);
        return features;
    }

    protected void restoreView() {
        super.restoreView();
        this.proxyActive = true;
    }

    /**
     * Order matters: close acts only while suspended. Otherwise it falls to the last else and is
     * deferred like any other unknown tag.
     */
    protected void applyFeature(Feature feature, int index) {
        if (feature.getData().equals(FeatureCatalog.TAG_RESTORE)) {
            this.restoreView();
        } else if (feature.getData().equals(FeatureCatalog.TAG_CLOSE) && this.suspended) {
            this.closeMe();
        } else if (!feature.getData().equals(FeatureCatalog.TAG_TOGGLE_ON) && !feature.getData().equals(FeatureCatalog.TAG_TOGGLE_OFF)) {
            if (feature.getData().equals(FeatureCatalog.TAG_PASSTHROUGH)) {
                // 1066 erases the CTL; the page is rebuilt from the list read again.
                ((SecurityService)SystemManager.getService(SecurityService.class).getInterface(SecurityService.class)).eraseCTL();
                this.ctlInfo.reload();
                this.reloadItems();
            } else {
                this.deferFeature(feature, index);
            }
        } else {
            // The first row is the summary row, since propertyChanged adds it first. Rebuilding
            // the features swaps the toggle tag between ON and OFF.
            this.ctlLock.toggleValue();
            ((FeatureComponentWrapper)this.group.items.first()).setState(this.stateFor(this.ctlLock.getValue()));
            this.setDynamicFeatures(this.buildFeatures());
        }

    }

    /**
     * After a deferred feature returns, the page state is resynced from the lock property.
     */
    protected void exitDeferred() {
        super.exitDeferred();
        this.setState(this.stateFor(this.ctlLock.getValue()));
    }

    /**
     * The request code is not read. When configured, the restore slot is disabled and the same
     * array is set again so the change is pushed out; when not configured, nothing happens.
     */
    protected void restoreFromRequest(int request) {
        if (this.ctlInfo.isConfigured()) {
            if (this.getDynamicFeatures()[0] != null) {
                this.getDynamicFeatures()[0].setEnabled(false);
                this.setDynamicFeatures(this.getDynamicFeatures());
            }

            this.restoreView();
        }

    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * The section is rebuilt from scratch on every change. Its data is message 758 when not
     * configured, or else the CTL hash.
     */
    public void propertyChanged(Property property) {
        this.ctlInfo = (CtlInfoProperty)property;
        String data;
        if (!this.ctlInfo.isConfigured()) {
            data = MessageCatalog.getString(758);
        } else {
           data = this.ctlInfo.getCtlHash();
        }

        this.setData(data);

        this.group = new Section("CTL");
        // The factory class is loaded once by name and cached in the static field that both row
        // kinds share.
        FeatureComponentWrapper summaryItem = new FeatureComponentWrapper(this.getState(), this.getLabel(),
                this.getFeature().getData(), (CtlLockFeature.featureClass == null ? CtlLockFeature.featureClass =
                loadClass("cip.setg.ValueItemFactory") : CtlLockFeature.featureClass)
                , MessageCatalog.getString(646), ModelFactory.INSTANCE, 1146);
        this.group.items.add(summaryItem);

        for(int i = 0; i < this.ctlInfo.getCount(); ++i) {
            // Entries whose key type is 0 or -1 get no row.
            if (this.ctlInfo.getKeyType(i) != 0 && this.ctlInfo.getKeyType(i) != -1) {
                int labelId = 0;
                // Types 1 to 4 map to 1171, 1172, 1170 and 1173 in that order; any other type
                // keeps labelId 0.
                switch(this.ctlInfo.getKeyType(i)) {
                    case 1:
                        labelId = 1171;
                        break;
                    case 2:
                        labelId = 1172;
                        break;
                    case 3:
                        labelId = 1170;
                        break;
                    case 4:
                        labelId = 1173;
                }

                FeatureComponentWrapper keyItem = new FeatureComponentWrapper(this.ctlInfo.getLabel(i), this.ctlInfo.getValue(i),
                        CtlLockFeature.featureClass == null ? CtlLockFeature.featureClass = loadClass("cip.setg.ValueItemFactory") : CtlLockFeature.featureClass
                        , MessageCatalog.getString(646), ModelFactory.INSTANCE, labelId);
                if (this.ctlInfo.isSecure(i)) {
                    keyItem.setIndicator(SecurityIndicator.SECURE);
                } else {
                    keyItem.setIndicator(SecurityIndicator.INSECURE);
                }

                this.group.items.add(keyItem);
            }
        }

    }

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so the inline lazy
     * loads above need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }


    private CtlInfoProperty ctlInfo;
    private BooleanProperty ctlLock;

    /**
     * Shared by all instances; null until the first row is built.
     */
    static Class featureClass;
}
