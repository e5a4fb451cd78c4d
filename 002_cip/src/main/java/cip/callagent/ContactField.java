package cip.callagent;

import app.StateId;

/**
 * The fields of a speed dial's contact that the call manager can set (SCCP contact info).
 * Each value is a distinct app.StateId (compared by identity, numbered by getValue()).
 */
public final class ContactField {

    private ContactField() {
    }

    public static final StateId FIRST_NAME = StateId.create();
    public static final StateId LAST_NAME = StateId.create();
    public static final StateId MOBILE = StateId.create();
}
