package cip.util;

/**
 * An interface for an ordered collection of objects that can be accessed
 * sequentially.
 *
 * @see ListCursor
 */
public interface ObjectList extends Collection2 {

    /** Appends the specified element to the end of this list. */
    void addLast(Object o);

    /** Appends the specified element to the start of this list. */
    void addFirst(Object o);

    /** Insert the specified element at the specified position in this list. */
    void insertAt(int pos, Object o);

    /** Return the head element of list. */
    Object first();

    /** Return the tail element of list. */
    Object last();

    /** Returns the element at the specified position in this list. */
    Object get(int pos);

    /** Returns the position of the first occurrence of the specified object. */
    int indexOf(Object o);

    /** Returns a ListCursor for this list. */
    ListCursor cursor();

    /** Removes a specific element from the list. */
    boolean removeItem(Object o);

    /** Clears the list of all elements. */
    void clear();
    /** The elements in order (the same as toArray). */
    default Object[] getValues() { return toArray(); }
    default void add(Object o) { addLast(o); }
    default void addItem(Object o) { addLast(o); }
    default void insertItem(int pos, Object o) { insertAt(pos, o); }
    default Object getItem(int pos) { return get(pos); }
    default Object lastItem() { return last(); }
}
