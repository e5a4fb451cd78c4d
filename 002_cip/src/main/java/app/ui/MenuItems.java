package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the property setting pages use: each is the cip.go4.input.Operator of
 * the same softkey (matched by help id with the 001 screens), and createItem(op, helpId) is
 * Operator.createItem.
 */
public final class MenuItems {
    public static final Operator ADVANCED_PRIMARY_ITEM = Operator.key1046;
    public static final Operator ADVANCED_SECONDARY_ITEM = Operator.key1047;
    public static final Operator BASIC_ITEM = Operator.key1016;
    public static final Operator UNLOCKED_ITEM = Operator.token24;
    public static final Operator SUBMIT_ITEM = Operator.SAVE;

    public static SelectableItem createItem(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private MenuItems() {
    }
}
