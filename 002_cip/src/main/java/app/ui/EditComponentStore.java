package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) under the name the setting edit pages use.
 */
public class EditComponentStore extends InputData {

    public EditComponentStore(ValueProvider source, Feature feature) {
        super(source, feature);
    }
}
