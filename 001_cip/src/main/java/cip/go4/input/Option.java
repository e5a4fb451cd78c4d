/*
 * Plain holder for one option: label, key, owner, hint and order are fixed at construction, while
 * value and enabled stay writable.
 */
package cip.go4.input;

import cip.util.TextItem;

public final class Option {

    public final String key;

    public final TextItem owner;

    public final String hint;

    public final String label;

    /**
     * Null until setValue is called; the constructor never sets it.
     */
    public String value;

    public boolean enabled;

    public final int order;

    public Option(String label, String key, TextItem owner,
               String hint, boolean enabled, int order) {

        this.key = key;
        this.owner = owner;
        this.hint = hint;
        this.label = label;
        this.enabled = enabled;
        this.order = order;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
