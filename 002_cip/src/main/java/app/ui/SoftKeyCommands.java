package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the XSI service screens use: each is the
 * cip.go4.input.Operator of the same softkey (matched by help id with the 001 screens: 3016 close,
 * 3019 exit), and create(op[, helpId]) is Operator.createItem. BACK, the Input page's Delete
 * (SoftKey:&lt;&lt;), is the backspace of the 001 entry screens (shiftLeft).
 */
public final class SoftKeyCommands {
    public static final Operator SELECT = Operator.SELECT;
    public static final Operator BACK = Operator.shiftLeft;
    public static final Operator CANCEL = Operator.CLOSE;
    public static final Operator EXIT = Operator.EXIT;
    public static final Operator FOLLOW = Operator.token22;
    public static final Operator NAVIGATE = Operator.token24;
    public static final Operator SUBMIT = Operator.SAVE;
    public static final Operator DIAL = Operator.DIAL;
    public static final Operator EDIT_DIAL = Operator.token25;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    public static SelectableItem create(Operator op) {
        return Operator.createItem(op);
    }

    private SoftKeyCommands() {
    }
}
