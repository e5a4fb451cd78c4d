package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) under the name 002 settings pages use.
 */
public class FeatureListModel extends InputData {

    public FeatureListModel(ValueProvider source, Feature feature) {
        super(source, feature);
    }
}
