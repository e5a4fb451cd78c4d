package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the directory, dialer and menu screens use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem. SOFT_KEY and CLOSE, a service page's own key (help 3018), are
 * SoftKeyCommands.EXIT, which XsiResponse.featureInvoked takes as leaving the page.
 */
public final class Features {
    public static final Operator SELECT = Operator.SELECT;
    public static final Operator BACK = Operator.BACK;
    public static final Operator CLEAR = Operator.CLEAR;
    public static final Operator CLOSE = Operator.EXIT;
    public static final Operator DELETE = Operator.DELETE;
    public static final Operator DIAL = Operator.SELECT;
    public static final Operator EXIT = Operator.EXIT;
    public static final Operator SOFT_KEY = Operator.EXIT;
    public static final Operator ABBREVIATED = Operator.token26;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private Features() {
    }
}
