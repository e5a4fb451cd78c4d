package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.TextDisplay;

/**
 * The display of the status messages page: the 002 name of cip.go4.input.TextDisplay (the page
 * fills the lines from its full data).
 */
public class StatusWindow extends TextDisplay {

    public StatusWindow(ValueProvider provider, Feature feature) {
        super(provider, feature);
    }

    protected void fillDisplay(Object data) {
        if (data instanceof FullDataProvider) {
            setLines(((FullDataProvider) data).getDisplayValue().split("\n"));
        }
    }
}
