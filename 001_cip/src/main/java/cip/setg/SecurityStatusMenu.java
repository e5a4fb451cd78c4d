/*
 * Shows the CTL entries and the SRST certificate state as a settings group, with a valid or
 * invalid indicator on each entry. onStart looks up the two security properties, listens to both,
 * builds the group once through propertyChanged and then starts the feature; onStop removes both
 * listeners, so it needs onStart to have run first. Any change to either property rebuilds the
 * whole group. The soft keys set up in setupFeatures are handled in handleEvent: the token0 key
 * marks the screen dirty, the token2 key closes it once ready, and other keys are deferred.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CertificateStatus;
import cip.sec.CtlInfoProperty;
import cip.sec.SrstCertificateProperty;
import cip.system.SystemManager;

class SecurityStatusMenu extends LockableFeature implements IPropertyListener {
    private CtlInfoProperty ctlInfo;
    private SrstCertificateProperty srstCertificate;
    /**
     * Shared class for every CTL and SRST entry, loaded by name on first use and reused after
     * that.
     */
    static Class menuItemClass;

    public SecurityStatusMenu(String name, SettingsGroup group, String title, Feature feature, ComponentHost host) {
        super(name, group, title, host, feature);
    }

    protected void onStart() {
        // Both fields must be set before the listeners are added and propertyChanged runs, because
        // propertyChanged reads both of them.
        this.ctlInfo = (CtlInfoProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
        this.srstCertificate = (SrstCertificateProperty) SystemManager.getPropertyManager().getProperty("device.settings.srst.cert");
        this.ctlInfo.addListener(this);
        this.srstCertificate.addListener(this);
        propertyChanged(this.ctlInfo);
        super.onStart();

    }

    protected void onStop() {
        this.ctlInfo.removeListener(this);
        this.srstCertificate.removeListener(this);

        super.onStop();
    }

    /**
     * Only while not ready, and only for this feature's own name, are the features rebuilt and the
     * call passed on; otherwise nothing happens, not even the superclass refresh.
     */
    protected void refreshIfNamed(String name) {
        if (!ready) {
            if (getName().equals(name)) {
                setupFeatures();
                super.refreshIfNamed(name);
            }
        }
    }

    protected void setupFeatures() {
        Feature[] dynamicFeatures = new Feature[3];
        dynamicFeatures[0] = Operator.createItem(Operator.token0, 1015);
        dynamicFeatures[2] = Operator.createItem(Operator.token2, 1016);
        setDynamicFeatures(dynamicFeatures);
    }

    /**
     * Unlike setupFeatures, this list fills only slot 2, with the token2 item.
     */
    protected Feature[] buildFeatureList() {
        Feature[] dynamicFeatures = new Feature[3];
        dynamicFeatures[2] = Operator.createItem(Operator.token2, 1016);
        return dynamicFeatures;
    }

    protected void markDirty() {
        super.markDirty();
        this.dirty = true;
    }

    /**
     * A token2 key pressed before ready falls through to deferFeature, as any other key does.
     */
    protected void handleEvent(Feature feature, int index) {
        if (feature.getData().equals(Operator.token0)) {
            markDirty();
        } else {
            if (feature.getData().equals(Operator.token2) && ready) {
                closeMe();
            } else {
                deferFeature(feature, index);
            }
        }
    }

    protected void onDisable() {
        super.onDisable();
    }

    /**
     * Reapplies the current dynamic features and marks the screen dirty.
     */
    protected void onRetry(int reason) {
        setDynamicFeatures(getDynamicFeatures());
        markDirty();
    }


    public void propertyAdded(Property property) {

    }

    public void propertyRemoved(Property property) {

    }

    // rebuilds the CTL group from the CTL entries and the SRST certificate
    public void propertyChanged(Property property) {
        // The property argument is ignored, and both properties are read again. Without a CTL hash
        // the group is left as it was, and the SRST entry is not added either.
        if (ctlInfo.hasCtlHash()) {
            ctlGroup = new SettingsGroup("CTL");

            for (int j = 0; j < ctlInfo.getItemCount(); j++) {
                // Types 0 and -1 are skipped. Types 1 to 4 map to label indices, so type 2 gives
                // 1172, and any other type keeps 0.
                if (ctlInfo.getItemType(j) != 0 && ctlInfo.getItemType(j) != -1) {
                    int labelIndex = 0;
                    int type = ctlInfo.getItemType(j);
                    if (type == 4)
                        labelIndex = 1173;
                    else if (type == 1)
                        labelIndex = 1171;
                    else if (type == 2)
                        labelIndex = 1172;
                    else if (type == 3)
                        labelIndex = 1170;
                    LazyComponent ctlItemMenu = new LazyComponent(ctlInfo.getItemValue(j), ctlInfo.getItemName(j), menuItemClass == null ? (menuItemClass = loadClass("cip.setg.h")) : menuItemClass, LocalizedStrings.getString(646), ItemStyle.INSTANCE, labelIndex);
                    if (ctlInfo.isItemValid(j)) {
                        ctlItemMenu.setIndicator(CertificateStatus.VALID);
                    } else {
                        ctlItemMenu.setIndicator(CertificateStatus.INVALID);
                    }

                    ctlGroup.items.add(ctlItemMenu);
                }
            }


            // The SRST entry always comes last, after every CTL entry, and its indicator follows
            // isInstalled rather than a per-item validity check.
            LazyComponent menuItem3 = new LazyComponent(LocalizedStrings.getString(781), srstCertificate.getTitle(), menuItemClass == null ? (menuItemClass = loadClass("cip.setg.h")) : menuItemClass,
                    LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                    1177);
            if (srstCertificate.isInstalled()) {
                menuItem3.setIndicator(CertificateStatus.VALID);
            } else {
                menuItem3.setIndicator(CertificateStatus.INVALID);
            }
            ctlGroup.items.add(menuItem3);
        }
    }


    /**
     * Rethrows a missing class as NoClassDefFoundError, an unchecked error, so callers need no
     * throws clause. If it fires in propertyChanged, ctlGroup has already been replaced and is
     * left partly filled.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
