package app.ui;

import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) of the service menu, icon menu and directory pages.
 */
public class MenuScreen extends InputData {

    public MenuScreen(ComponentContext2 context, Feature feature) {
        super(context, feature);
    }
}
