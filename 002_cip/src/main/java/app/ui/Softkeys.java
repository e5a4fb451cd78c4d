package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the setting edit screens use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem.
 */
public final class Softkeys {
    public static final Operator BACKSPACE = Operator.shiftLeft;
    public static final Operator PERIOD = Operator.dot;
    public static final Operator SAVE = Operator.key1072;
    public static final Operator CANCEL = Operator.key1047;
    public static final Operator EDIT = Operator.token8;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private Softkeys() {
    }
}
