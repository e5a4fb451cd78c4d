package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;

/**
 * The page display of the settings login dialog: one more name of the go4 page display
 * (InputData), as ComponentStore and MenuModel.
 */
public class ItemObserver extends InputData {

    public ItemObserver(ValueProvider provider, Feature feature) {
        super(provider, feature);
    }
}
