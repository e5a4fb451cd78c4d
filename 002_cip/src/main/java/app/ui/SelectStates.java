package app.ui;

import app.StateId;

/**
 * Row states of a selectable row (the 002 names of cip.go4.input.Palette, matched by the order the icon maps register them).
 */
public final class SelectStates {
    public static final StateId SELECTED = cip.go4.input.Palette.itemOne;
    public static final StateId UNSELECTED = cip.go4.input.Palette.itemTwo;

    private SelectStates() {
    }
}
