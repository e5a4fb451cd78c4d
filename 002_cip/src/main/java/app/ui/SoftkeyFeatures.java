package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the settings pages (one name per help id) use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem.
 */
public final class SoftkeyFeatures {
    public static final Operator SOFTKEY_1015 = Operator.key1015;
    public static final Operator SOFTKEY_1026 = Operator.key1026;
    public static final Operator SOFTKEY_1044 = Operator.key1044;
    public static final Operator SOFTKEY_1045 = Operator.key1045;
    public static final Operator SOFTKEY_1046 = Operator.key1046;
    public static final Operator SOFTKEY_1047 = Operator.key1047;
    public static final Operator SOFTKEY_1070 = Operator.shiftLeft;
    public static final Operator SOFTKEY_1071 = Operator.dot;
    public static final Operator SOFTKEY_1072 = Operator.key1072;
    public static final Operator EXIT = Operator.key1016;
    public static final Operator RESET = Operator.key1103;
    public static final Operator ON_KEY = Operator.token29;
    public static final Operator OFF_KEY = Operator.token30;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private SoftkeyFeatures() {
    }
}
