package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the background and ring list pages use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and create(op, helpId) is
 * Operator.createItem.
 */
public final class FeatureKeys {
    public static final Operator SELECT = Operator.key1015;
    public static final Operator SAVE = Operator.key1046;
    public static final Operator CANCEL = Operator.key1047;
    public static final Operator EXIT = Operator.key1016;
    public static final Operator RESET = Operator.token24;
    public static final Operator PREVIEW = Operator.token25;
    public static final Operator ENABLE_INPUT_MODE = Operator.token27;
    public static final Operator DISABLE_INPUT_MODE = Operator.token28;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private FeatureKeys() {
    }
}
