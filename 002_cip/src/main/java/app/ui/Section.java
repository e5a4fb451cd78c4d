package app.ui;

import cip.util.DefaultItemList;
import cip.util.ItemList;

/**
 * A named, mutable item list that starts empty.
 */
public final class Section {
    public final String name;
    public ItemList items;

    public ItemList getItems() {
        return items;
    }

    public Section(String s) {
        name = s;
        items = new DefaultItemList();
    }
}
