package app.ui;

import cip.app.Feature;
import cip.comp.ValueSource;
import cip.go4.input.ComponentItem;

/**
 * The row editor (cip.go4.input.ComponentItem) under the name the HTTP login page's factory
 * builds for its rows.
 */
public class AuthPolicy extends ComponentItem {

    public AuthPolicy(String id, ValueSource valueSource, Feature feature) {
        super(id, valueSource, feature);
    }
}
