package cip.util;

/**
 * This class is used to return <code>boolean</code> values from method calls.
 * It is based on ValueHolder class to automatically deal
 * with being able to mark itself as changed (isChanged()) when the value is
 * changed.
 *
 * @see ValueHolder
 */
public final class BooleanHolder extends ValueHolder {

    /**
     * Constructs a <code>BooleanHolder</code> with a default value of
     * <code>false</code>.
     */
    public BooleanHolder() {
        // A fresh holder stores false, not an unset value, so getValue never sees the shared
        // initial Object.
        this(false);
    }

    /**
     * Constructs an <code>BooleanHolder</code> with the provided value.
     */
    public BooleanHolder(boolean value) {
        // ValueHolder starts with a private Object, so this first store always differs and leaves
        // the holder marked changed.
        setValue(value);
    }

    /**
     * Sets the <code>boolean</code> value, marking the holder as changed
     * if the value differs.
     */
    public void setValue(boolean value) {
        storeValue(new Boolean(value));
    }

    /**
     * Gets the <code>boolean</code> value.
     */
    public boolean getValue() {
        // Reading through fetchValue clears the changed flag, so isChanged() stays false until a
        // differing value is stored.
        return ((Boolean)fetchValue()).booleanValue();
    }
}
