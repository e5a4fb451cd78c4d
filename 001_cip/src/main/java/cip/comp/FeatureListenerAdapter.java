/*
 * Forwards each feature change, with its index, to the owning ComponentModel's onFeatureChanged.
 */
package cip.comp;

import cip.app.Feature;
import app.FeatureListener;

class FeatureListenerAdapter implements FeatureListener {

    private final ComponentModel owner;

    FeatureListenerAdapter(ComponentModel model) {
        owner = model;
    }

    public void featureChanged(Feature feature, int index) {
        owner.onFeatureChanged(feature, index);
    }
}
