package app.ui;

import app.StateId;

/**
 * The radio button states of a choice row (the desktop list): the states of SelectStates, whose
 * icons the feature map binds.
 */
public final class RadioState {
    public static final StateId SELECTED = SelectStates.SELECTED;
    public static final StateId UNSELECTED = SelectStates.UNSELECTED;

    private RadioState() {
    }
}
