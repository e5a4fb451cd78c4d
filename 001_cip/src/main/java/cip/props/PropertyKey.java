package cip.props;

import cip.system.Listener;

/**
 * Internal class for property keys.
 */
class PropertyKey {

    /**
     * A string that is unique to the property within the users view of the data
     * structure.
     */
    private String name;

    /**
     * The Property Holder owning the property.
     */
    private Listener owner;

    /**
     * Constructor; the key is stored in lower case.
     */
    private PropertyKey(PropertyManager manager, Listener ph, String key) {

        owner = ph;
        // Lower-casing here makes keys case-insensitive by name. key must not be null.
        name = key.toLowerCase();
    }

    /**
     * Two keys match when both the owner and the lower-cased name match. So "Foo" and "foo" with
     * the same owner are equal.
     */
    public boolean equals(Object o) {

        if (o == null || o.getClass() != this.getClass())
            return false;
        else {
            PropertyKey key = (PropertyKey) o;
            if (key.owner.equals(owner) && key.name.equals(name))
                return true;
            else
                return false;
        }
    }

    /**
     * Hash code consistent with equals: based on the owner and the lower-cased name.
     */
    public int hashCode() {

        return (owner == null ? 0 : owner.hashCode()) * 31 + name.hashCode();
    }

    PropertyKey(PropertyManager manager, Listener ph, String key, ConstructorMarker marker) {

        this(manager, ph, key);
    }

    static String getName(PropertyKey key) {

        return key.name;
    }

    static Listener getOwner(PropertyKey key) {

        return key.owner;
    }
}
