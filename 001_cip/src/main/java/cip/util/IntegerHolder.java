package cip.util;

/**
 * This class is used to return <code>int</code> values from method calls.
 * It is based on ValueHolder class to automatically deal with being able to mark
 * itself as changed (isChanged()) when the value is changed.
 *
 * @see ValueHolder
 */
public final class IntegerHolder extends ValueHolder {

    /**
     * Constructs a <code>IntegerHolder</code> with a default value of
     * <code>0</code>.
     */
    public IntegerHolder() {
        this(0);
    }

    /**
     * Constructs an <code>IntegerHolder</code> with an initial value
     * of <code>value</code>.
     */
    public IntegerHolder(int value) {
        // ValueHolder starts with a private Object, so even the default 0 is stored and marks the
        // holder changed.
        setValue(value);
    }

    /**
     * Sets the <code>int</code> value, marking the holder as changed
     * if the value differs.
     */
    public void setValue(int value) {
        storeValue(new Integer(value));
    }

    /**
     * Gets the <code>int</code> value.
     */
    public int getValue() {
        // Reading through fetchValue clears the changed flag; a later setValue with the same
        // number leaves it cleared.
        return ((Integer)fetchValue()).intValue();
    }

}
