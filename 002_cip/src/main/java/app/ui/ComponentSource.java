package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) under the name the certificate pages use.
 */
public class ComponentSource extends InputData {

    public ComponentSource(ValueProvider source, Feature feature) {
        super(source, feature);
    }
}
