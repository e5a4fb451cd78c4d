package app.ui;

import cip.util.DefaultItemList;
import cip.util.ItemList;

/**
 * A named, mutable item list that starts empty.
 */
public class Section {
    public final String name;
    public ItemList items;
    /** The same list under the names the message and XSI input pages use. */
    public ItemList entries, components;

    public ItemList getItems() {
        return items;
    }

    public Section(String s) {
        name = s;
        items = new DefaultItemList();
        entries = components = items;
    }
}
