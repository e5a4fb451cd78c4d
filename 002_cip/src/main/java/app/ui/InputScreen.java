package app.ui;

import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) of the service input pages.
 */
public class InputScreen extends InputData {

    public InputScreen(ComponentContext2 context, Feature feature) {
        super(context, feature);
    }
}
