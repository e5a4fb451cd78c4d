package app.ui;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;

/**
 * The page display (cip.go4.input.InputData) under the name the HTTP login page (401) wraps for
 * its dialog holder.
 */
public class AuthStub extends InputData {

    public AuthStub(ValueProvider source, Feature feature) {
        super(source, feature);
    }
}
