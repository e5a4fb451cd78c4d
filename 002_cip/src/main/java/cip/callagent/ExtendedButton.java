package cip.callagent;

import app.StateId;

/**
 * The kinds of the extended buttons of a button template (SCCP button kinds 0xC0 to 0xC6), as line key states.
 * Each value is a distinct app.StateId (compared by identity, numbered by getValue()).
 */
public final class ExtendedButton {

    private ExtendedButton() {
    }

    public static final StateId KIND_C0 = CallFeatureType.TYPE_A;
    public static final StateId KIND_C1 = CallFeatureType.TYPE_B;
    public static final StateId KIND_C2 = CallFeatureType.TYPE_C;
    public static final StateId KIND_C3 = CallFeatureType.TYPE_D;
    public static final StateId KIND_C4 = CallFeatureType.TYPE_E;
    public static final StateId KIND_C5 = CallFeatureType.TYPE_F;
    public static final StateId KIND_C6 = CallFeatureType.TYPE_G;
}
