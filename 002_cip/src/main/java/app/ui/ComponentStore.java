package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) under the name 002 settings pages use.
 */
public class ComponentStore extends InputData {

    public ComponentStore(ValueProvider source, Feature feature) {
        super(source, feature);
    }

    public ComponentStore(ValueProvider source, Feature feature, int style) {
        super(source, feature, style);
    }
}
