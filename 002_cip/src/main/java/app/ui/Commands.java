package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the certificate and locked setting pages use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and createFeature(op, helpId) is
 * Operator.createItem.
 */
public final class Commands {
    public static final Operator ADD = Operator.token27;
    public static final Operator INSTALL = Operator.token28;
    public static final Operator CLOSE = Operator.CLOSE;
    public static final Operator DELETE = Operator.shiftLeft;
    public static final Operator RESET = Operator.key1047;
    public static final Operator SAVE = Operator.COMMIT;
    public static final Operator VIEW = Operator.DETAILS;
    public static final Operator ACTIVATE = Operator.BACK;

    public static SelectableItem createFeature(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private Commands() {
    }
}
