package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the call details screen use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem.
 */
public final class FeatureIds {
    public static final Operator BACK = Operator.BACK;
    public static final Operator CLOSE = Operator.ENTER;
    public static final Operator DETAILS = Operator.DETAILS;
    public static final Operator DIAL = Operator.SELECT;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private FeatureIds() {
    }
}
