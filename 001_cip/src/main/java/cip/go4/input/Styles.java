/*
 * Data item class holding five state ids created at class initialization; LOCKED and UNLOCKED mark
 * lock state.
 */
package cip.go4.input;

import app.StateId;
import cip.comp.DataItem;

public final class Styles extends DataItem {

    public final static StateId itemOne = StateId.create();
    public final static StateId itemTwo = StateId.create();
    public final static StateId itemThree = StateId.create();

    /** The lock state of a lockable setting row. */
    public final static StateId LOCKED = StateId.create();
    public final static StateId UNLOCKED = StateId.create();
}
