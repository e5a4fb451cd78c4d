package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the services screens use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem. BACK and EXIT, a page's own key (help 3018), are SoftKeyCommands.EXIT, which
 * XsiResponse.featureInvoked takes as leaving the page (the 001 BACK is SoftKeyCommands.CANCEL).
 */
public final class SoftKeys {
    public static final Operator SELECT = Operator.SELECT;
    public static final Operator BACK = Operator.EXIT;
    public static final Operator EXIT = Operator.EXIT;
    public static final Operator DETAILS = Operator.DETAILS;
    public static final Operator DIAL = Operator.DIAL;
    public static final Operator REDIAL = Operator.EXIT;
    /** The input page's Submit (help 3021, as the login prompt's SUBMIT): SoftKey:Submit sends SUBMIT. */
    public static final Operator SEND = Operator.SAVE;
    public static final Operator REFRESH = Operator.token24;
    public static final Operator HOME = Operator.token25;
    public static final Operator SUBMIT = Operator.SAVE;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private SoftKeys() {
    }
}
