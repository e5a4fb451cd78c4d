package cip.comp;

import cip.app.Feature;
import app.FeatureListener;

class FeatureListenerAdapter implements FeatureListener {

    private final FeatureModel owner;

    FeatureListenerAdapter(FeatureModel model) {
        owner = model;
    }

    /**
     * Passes feature and index through unchanged to the owning FeatureModel.
     */
    public void featureUpdated(Feature feature, int index) {
        owner.featureUpdated(feature, index);
    }
}
