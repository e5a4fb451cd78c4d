package cip.callagent;

import app.StateId;

/**
 * The on / off state of a two-state feature key (SCCP FeatureStat feature 22).
 * Each value is a distinct app.StateId (compared by identity, numbered by getValue()).
 */
public final class BinaryState {

    private BinaryState() {
    }

    public static final StateId OFF = StateId.create();
    public static final StateId ON = StateId.create();
}
