/*
 * Walks the native property indices as Integers from 0 up to the count read once at construction.
 */
package cip.props;

/**
 * Enumerates the indices of the native properties.
 */
public class NativePropertyStore$myEnumeration extends PropertyStore$myEnumeration {
    private int count = 0;

    private int index = 0;

    protected NativePropertyStore$myEnumeration() {
        super();
        count = NativePropertyManager.getNumberOfProperties();
        index = 0;
    }

    public boolean hasMoreElements() {
        return index < count;
    }

    public Object nextElement() {
        // Returns the current index, then advances it, so a count of 2 yields 0 and then 1.
        return new Integer(index++);
    }
}
