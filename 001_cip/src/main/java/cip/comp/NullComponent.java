/*
 * Do-nothing FeatureComponent assigned to FeatureComponent.NULL_FEATURE_INSTANCE. Every hook is
 * empty and selection is never handled. Both computeValue forms return a copy of the stored value.
 * getFeature returns null although the inherited field holds Feature.NULL_FEATURE.
 */
package cip.comp;

import cip.app.Feature;

class NullComponent extends FeatureComponent {

    NullComponent() {
        // null picks the AccessTag constructor, which binds Feature.NULL_FEATURE and leaves host
        // null.
        super(null);
    }

    public DrawInformation computeValue(DrawInformation value1) {
        return copyValue();
    }

    public boolean isDisplayed() {
        return false;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onFeatureActivated() {
    }

    public void onFeatureDeactivated() {
    }

    protected void onSuspended() {
    }

    protected void onResuming() {
    }

    public void onFeatureUpdated() {
    }

    public void featureUpdated(Feature feature, int i) {
    }

    protected void onFeatureChanged(Feature feature) {
    }

    protected void onValueChanged() {
    }

    public DrawInformation computeValue() {
        return copyValue();
    }

    protected void onUpdate() {
    }

    public boolean handleSelection(Object obj) {
        return false;
    }

    public Feature getFeature() {
        return null;
    }

    public void onSuspending() {
    }

    public void onResumed() {
    }
}
