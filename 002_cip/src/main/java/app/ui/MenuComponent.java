package app.ui;

import cip.comp.Control;
import cip.go4.input.Panel;

/**
 * The page view (cip.go4.input.Panel) under the name the settings menu pages use.
 */
public class MenuComponent extends Panel {

    public MenuComponent(Control control) {
        super(control);
    }
}
