package app.ui;

import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) of the service text pages.
 */
public class TextScreen extends InputData {

    public TextScreen(ComponentContext2 context, Feature feature) {
        super(context, feature);
    }
}
