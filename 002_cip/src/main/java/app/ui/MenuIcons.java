package app.ui;

import cip.go4.input.ItemKind;

/**
 * The row kinds of the service menus: DIAL (a dial row) is cip.go4.input.ItemKind.PRIMARY.
 */
public final class MenuIcons {
    public static final ItemKind DIAL = ItemKind.PRIMARY;

    private MenuIcons() {
    }
}
