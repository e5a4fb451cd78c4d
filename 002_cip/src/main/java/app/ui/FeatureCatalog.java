package app.ui;

import app.SelectableItem;
import cip.go4.input.Operator;

/**
 * Softkey operators under the names the CTL lock page uses: each is the cip.go4.input.Operator of
 * the same softkey (by help id: 1015 select, 1016 close, 1066 as FeatureKeys.RESET), and
 * create(op, helpId) is Operator.createItem.
 */
public final class FeatureCatalog {
    public static final Operator TAG_RESTORE = Operator.key1015;
    public static final Operator TAG_CLOSE = Operator.key1016;
    public static final Operator TAG_PASSTHROUGH = Operator.token24;
    public static final Operator TAG_TOGGLE_ON = Operator.token27;
    public static final Operator TAG_TOGGLE_OFF = Operator.token28;

    public static SelectableItem create(Operator op, int helpId) {
        return Operator.createItem(op, helpId);
    }

    private FeatureCatalog() {
    }
}
