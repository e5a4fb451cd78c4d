package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the call history, directory, message and ring screens use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem.
 */
public final class FeatureFactory {
    public static final Operator SELECT = Operator.SELECT;
    public static final Operator CLOSE = Operator.CLOSE;
    public static final Operator VIEW = Operator.SELECT;
    public static final Operator BACK = Operator.ENTER;
    public static final Operator DETAILS = Operator.DETAILS;
    public static final Operator DELETE = Operator.DELETE;
    public static final Operator CLEAR = Operator.CLEAR;
    public static final Operator DIAL = Operator.DIAL;
    public static final Operator FORWARD = Operator.token22;
    public static final Operator CANCEL = Operator.EXIT;
    public static final Operator PLAY = Operator.key1026;
    public static final Operator SAVE = Operator.SAVE;
    public static final Operator TYPE_A = Operator.token0;
    public static final Operator TYPE_C = Operator.token2;
    public static final Operator RESET = Operator.token24;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private FeatureFactory() {
    }
}
