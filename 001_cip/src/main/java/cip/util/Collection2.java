package cip.util;

/**
 * A collection of objects, the base of ObjectList.
 */
public interface Collection2
{
    /** Returns the number of elements. */
    int size();

    /** Returns the elements in order. */
    Object[] toArray();

    /** Returns a cursor over the elements. */
    ElementCursor iterator();

    /** Removes the first element, if any. */
    void removeFirst();
}
