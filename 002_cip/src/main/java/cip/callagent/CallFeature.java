/*
 * Defines call feature keys as shared constant instances plus numbered dynamic ones, each carrying
 * a feature id. A feature counts as enabled only when its base state allows it and
 * XmlListDescriptor reports its id as available. Attaching a manager registers the feature with
 * XmlListDescriptor, and detaching it removes the feature. Copies carry over the base state and
 * the feature id.
 */
package cip.callagent;

import app.ApplicationWindowListener;
import cip.app.Feature;
import app.SelectableItem;

public final class CallFeature extends LineView {
    /**
     * The fixed constants use the one-argument constructor, so their feature id stays 0 unless
     * setFeatureId is called.
     */
    public static final CallFeature HOLD = new CallFeature("HOLD");
    public static final CallFeature TRANSFER = new CallFeature("TRANSFER");
    public static final CallFeature ANSWER = new CallFeature("ANSWER");
    public static final CallFeature RESUME = new CallFeature("RESUME");
    public static final CallFeature END = new CallFeature("END");
    public static final CallFeature CONFERENCE = new CallFeature("CONFERENCE");
    public static final CallFeature CALLBACK = new CallFeature("CALLBACK");
    public static final CallFeature REDIAL = new CallFeature("REDIAL");
    public static final CallFeature NEW_CALL = new CallFeature("NEW_CALL");
    public static final CallFeature CALL_FWD_ALL = new CallFeature("CALL_FWD_ALL");
    public static final CallFeature CALL_FWD_BUSY = new CallFeature("CALL_FWD_BUSY");
    public static final CallFeature CALL_FWD_NO_ANS = new CallFeature("CALL_FWD_NO_ANS");
    public static final CallFeature PARK = new CallFeature("PARK");
    public static final CallFeature JOIN = new CallFeature("JOIN");
    public static final CallFeature PICKUP = new CallFeature("PICKUP");
    public static final CallFeature GROUP_PICKUP = new CallFeature("GROUP_PICKUP");
    public static final CallFeature REMOVE_LAST_CONF = new CallFeature("REMOVE_LAST_CONF");
    public static final CallFeature BARGE = new CallFeature("BARGE");
    public static final CallFeature DND = new CallFeature("DND");
    public static final CallFeature BACKSPACE = new CallFeature("BACKSPACE");
    public static final CallFeature MEET_ME_CONF = new CallFeature("MEET_ME_CONF");
    public static final CallFeature INFO = new CallFeature("INFO");
    public static final CallFeature OFFHOOK = new CallFeature("OFFHOOK");
    public static final CallFeature ONHOOK = new CallFeature("ONHOOK");
    /**
     * Shared by all dynamic features; each call to dynamic increments it before use, so labels
     * start at DYNAMIC-1.
     */
    private static int dynamicCounter = 0;
    private int featureId;

    private CallFeature(String name) {
        super(name, false, 0, null);
    }

    private CallFeature(String name, int nId) {
        super(name, false, 0, null);
        this.featureId = nId;
    }

    public String toString() {
        return super.getLabel();
    }

    /**
     * Creates a fresh instance on every call, so two calls with the same id get different labels,
     * for example DYNAMIC-1 and then DYNAMIC-2, and therefore never compare equal.
     */
    public static CallFeature dynamic(int featureId) {
        return new CallFeature(String.valueOf(String.valueOf(new StringBuffer("DYNAMIC-").append(++dynamicCounter))), featureId);
    }

    /**
     * Equality compares the label and getData. The feature id is ignored, so two features with the
     * same label and null data are equal.
     */
    public boolean equals(Object rhs) {
        if (rhs == null || !(rhs instanceof CallFeature)) {
            return false;
        }
        String label = this.getLabel();
        if (label != null ? !label.equals(((CallFeature)rhs).getLabel()) : ((CallFeature)rhs).getLabel() != null) {
            return false;
        }
        Object oData = this.getData();
        if (oData != null) {
            return oData.equals(((CallFeature)rhs).getData());
        }
        return ((CallFeature)rhs).getData() == null;
    }

    public Feature copy() {
        // The constructor sets the id, and copyTo sets it again after the base copy, so the id
        // also survives when copyTo is used on its own.
        CallFeature feature = new CallFeature(this.getLabel(), this.getFeatureId());
        return this.copyTo(feature);
    }

    protected Feature copyTo(Feature other) {
        super.copyTo(other);
        ((CallFeature)other).setFeatureId(this.featureId);
        return other;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public int getFeatureId() {
        return this.featureId;
    }

    public boolean isEnabled() {
        // Both conditions must hold; the availability check uses the current feature id, so
        // changing the id later changes the result.
        return super.isEnabled() && XmlListDescriptor.getInstance().isAvailable(this.featureId);
    }

    public final void setManager(AppLifecycleListener keyMapManager) {
        // The getManager check runs before super.setManager, so it sees the previous manager. The
        // feature is added only when the manager goes from null to non-null, and swapping one
        // manager for another adds nothing. Passing null removes the feature.
        if (keyMapManager == null) {
            XmlListDescriptor.getInstance().remove(this, this.featureId);
        } else if (this.getManager() == null) {
            XmlListDescriptor.getInstance().add(this, this.featureId);
        }
        super.setManager(keyMapManager);
    }
}
