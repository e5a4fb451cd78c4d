package app.ui;

import cip.comp.Control;
import cip.go4.input.Panel;

/**
 * The page view (cip.go4.input.Panel) under the name 002 pages use: the view over the control of
 * the page's display.
 */
public class ViewHolder extends Panel {

    public ViewHolder(Control control) {
        super(control);
    }
}
