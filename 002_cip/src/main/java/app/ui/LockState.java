package app.ui;

import app.StateId;

/**
 * The lock states of a lockable setting row: the 002 names of cip.go4.input.Styles.LOCKED and
 * UNLOCKED.
 */
public final class LockState {
    public static final StateId LOCKED = cip.go4.input.Styles.LOCKED;
    public static final StateId UNLOCKED = cip.go4.input.Styles.UNLOCKED;

    private LockState() {
    }
}
