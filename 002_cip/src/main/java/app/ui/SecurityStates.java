package app.ui;

import app.StateId;

/**
 * Security states of a row (the 002 names of cip.go4.input.Styles, matched by the order the icon maps register them).
 */
public final class SecurityStates {
    public static final StateId ENCRYPTED = cip.go4.input.Styles.itemOne;
    public static final StateId NONSECURE = cip.go4.input.Styles.itemTwo;
    public static final StateId AUTHENTICATED = cip.go4.input.Styles.itemThree;

    private SecurityStates() {
    }
}
