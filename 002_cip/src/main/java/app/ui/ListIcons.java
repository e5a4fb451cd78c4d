package app.ui;

import cip.go4.input.ItemKind;

/**
 * The row kinds under the 002 name: DEFAULT is cip.go4.input.ItemKind.PRIMARY.
 */
public final class ListIcons {
    public static final ItemKind DEFAULT = ItemKind.PRIMARY;

    private ListIcons() {
    }
}
