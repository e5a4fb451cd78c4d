package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the list windows and call history use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem.
 */
public final class StandardFeatures {
    public static final Operator SELECT = Operator.SELECT;
    public static final Operator BACK = Operator.BACK;
    public static final Operator CLOSE = Operator.CLOSE;
    public static final Operator EXIT = Operator.BACK;
    public static final Operator OPEN = Operator.DETAILS;
    public static final Operator DELETE = Operator.DELETE;
    public static final Operator CLEAR_ALL = Operator.CLEAR;
    public static final Operator CONFIRM = Operator.SAVE;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private StandardFeatures() {
    }
}
