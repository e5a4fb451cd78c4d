package cip.callagent;

import app.StateId;

/**
 * The three forward numbers of a line that the call manager's forward status sets (SCCP 0x90,
 * CcEventHandler.sendContactInfo): FIRST_NAME forward all, LAST_NAME forward busy, MOBILE forward
 * no answer (see CallAgentControl.setContactField).
 * Each value is a distinct app.StateId (compared by identity, numbered by getValue()).
 */
public final class ContactField {

    private ContactField() {
    }

    public static final StateId FIRST_NAME = StateId.create();
    public static final StateId LAST_NAME = StateId.create();
    public static final StateId MOBILE = StateId.create();
}
