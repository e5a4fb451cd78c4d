package app.ui;

import app.StateId;

/**
 * Row states of a check box row (the 002 names of cip.go4.input.FeatureConstants, matched by the order the icon maps register them).
 */
public final class CheckStates {
    public static final StateId CHECKED = cip.go4.input.FeatureConstants.MENU_FEATURE;
    public static final StateId UNCHECKED = cip.go4.input.FeatureConstants.OTHER_FEATURE;

    private CheckStates() {
    }
}
