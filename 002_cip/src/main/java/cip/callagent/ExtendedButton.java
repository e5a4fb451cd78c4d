package cip.callagent;

import app.StateId;

/**
 * The kinds of the extended buttons of a button template (SCCP button kinds 0xC0 to 0xC6), as line key states.
 * Each value is a distinct app.StateId (compared by identity, numbered by getValue()).
 */
public final class ExtendedButton {

    private ExtendedButton() {
    }

    public static final StateId KIND_C0 = StateId.create();
    public static final StateId KIND_C1 = StateId.create();
    public static final StateId KIND_C2 = StateId.create();
    public static final StateId KIND_C3 = StateId.create();
    public static final StateId KIND_C4 = StateId.create();
    public static final StateId KIND_C5 = StateId.create();
    public static final StateId KIND_C6 = StateId.create();
}
