package app.ui;

import app.StateId;

/**
 * The on/off state of a toggle page (the lock setting), shown with the check states' icons:
 * getState() is the state's code.
 */
public final class FeatureStates {
    public static final FeatureStates ON = new FeatureStates(CheckStates.CHECKED);
    public static final FeatureStates OFF = new FeatureStates(CheckStates.UNCHECKED);

    private final StateId state;

    private FeatureStates(StateId state) {
        this.state = state;
    }

    public int getState() {
        return state.getCode();
    }
}
