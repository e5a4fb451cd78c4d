package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) under the name the settings menu factory uses.
 */
public class MenuModel extends InputData {

    public MenuModel(ValueProvider source, Feature feature) {
        super(source, feature);
    }
}
