package cip.text;

import cip.util.TextItem;

/**
 * A keyboard input mode (the KateProperty constants), by its name.
 */
public class KateKey extends TextItem {

    public KateKey(String name) {
        super(name);
    }

    /** The mode's name (its text), under the name the key layouts call. */
    public String getName() {
        return getText();
    }
}
