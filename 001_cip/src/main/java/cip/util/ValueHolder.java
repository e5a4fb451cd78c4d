package cip.util;

/**
 * Generic value holder.
 */
public class ValueHolder implements Cloneable {

    /**
     * Default Constructor.
     */
    public ValueHolder() {
    }

    /**
     * Creates a new instance based on this instance.
     */
    public Object clone() {
        // The clone shares the same value object and copies the changed flag.
        ValueHolder valueHolderClone = (ValueHolder)ObjectFactory.createByName(getClass().getName(), ValueHolder.class);

        valueHolderClone.changed=changed;
        valueHolderClone.value=value;

        return valueHolderClone;
    }

    /**
     * @see cip.util.ValueHolder#value
     */
    protected final void storeValue(Object newObject) {
        // The initial value is a private Object, so the first store always differs; a null value
        // is always replaced, even by null.
        if (value == null || !value.equals(newObject)) {
            value = newObject;
            changed = true;
        }
    }

    /**
     * @see cip.util.ValueHolder#value
     */
    protected final Object fetchValue() {
        // Reading clears the flag; peekValue reads without doing so.
        changed = false;
        return value;
    }

    /**
     * @see cip.util.ValueHolder#value
     */
    protected final Object peekValue() {
        return value;
    }

    /**
     * Compare its value with value of another object.
     */
    public boolean equals(Object object) {
        // Compares the held value with the argument itself, so another holder is compared as an
        // object, not by its value; a null value equals only null.
        return value == null ? object == null : value.equals(object);
    }

    /**
     * See whether the value being held has been changed since the last
     * time fetchValue() was called.
     */
    public final boolean isChanged() {
        return changed;
    }

    /**
     * The value has now changed (i.e. we want <code>isChanged()</code> to be
     * <code>true</code>)
     */
    public final void markChanged() {
        changed = true;
    }

    /**
     * Set the Object's value to specified value; marks it changed if the
     * value differs.
     */
    public final void assign(Object object) {
        storeValue(object);
    }


    //----------------------------------------------------------------------

    /** The value of the holder. */
    private Object value = new Object();

    /**
     * Has the value of the object changed?
     */
    private boolean changed;

    /**
     * Clears the changed mark, as after a fetch, keeping the value.
     */
    public final void reset() {
        changed = false;
    }
}
