/*
 * Immutable pair of a feature and an integer index.
 */
package cip.comp;

import cip.app.Feature;

public class FeatureRef {

    public final Feature feature;

    public final int index;

    public FeatureRef(Feature feature, int i) {
        this.feature = feature;
        index = i;
    }
}
