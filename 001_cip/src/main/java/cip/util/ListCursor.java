package cip.util;

/**
 * An interface for accessing list elements in a sequential manner.
 */
public interface ListCursor extends ElementCursor {

    // Additional methods provided by a ListCursor.

    /**
     * Determines whether the cursor has another previous element.
     *
     * @return <code>true</code> if there are more elements,
     * <code>false</code> if there are no more previous elements.
     */
    boolean hasPrevious();

    /**
     * Return the previous element in sequence as an Object object.
     *
     * @return The previous element in sequence.
     */
    Object previous();

    /**
     * Return the index of the element that would be returned by a call to <code>next</code>.
     */
    int nextIndex();

    /**
     * Inserts the specified element into the list.
     * The element is inserted immediately before the next element that would be returned by <code>next</code>,
     * if any.
     */
    void add(Object o);

    /**
     * Inserts the specified element into the list.
     * The element is inserted before the previous element that would be returned by <code>previous</code>,
     * if any.
     */
    void addPrevious(Object o);

    /** Rewind the cursor to the first location. */
    void rewind();
}
