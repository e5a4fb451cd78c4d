/*
 * Data item class whose only members are two state ids created once during class initialization.
 */
package cip.go4.input;

import app.StateId;
import cip.comp.DataItem;

public final class Palette extends DataItem {

    public static final StateId itemOne;
    public static final StateId itemTwo;

    static {
        itemOne = StateId.create();
        itemTwo = StateId.create();
    }
}
