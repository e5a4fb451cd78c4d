/*
 * An integer property that holds the dial input mode, dial (0) by default. CallUi registers it
 * when it is absent.
 */
package cip.callui;

import cip.props.IntegerProperty;

public class InputModeProperty extends IntegerProperty
{
    public static final int MODE_DIAL = 0;
    public static final int MODE_ALPHA = 1;
    
    public InputModeProperty() {
        this.setValue(InputModeProperty.MODE_DIAL);
    }
    
    public boolean isDefaultMode() {
        // Any value not above zero, negatives included, counts as the default mode.
        if (this.getValue() > 0) {
            return false;
        }
        return true;
    }
    
    public void setMode(final int n) {
        this.setValue(n);
    }
    
    public int getClassVersion() {
        return 1;
    }
}
