package app.ui;

import cip.comp.Control;

/**
 * The panel of a settings dialog page around its control (a LocalizedPage).
 */
public class ItemPanel extends LocalizedPage {

    public ItemPanel(Control control) {
        super(control);
    }
}
