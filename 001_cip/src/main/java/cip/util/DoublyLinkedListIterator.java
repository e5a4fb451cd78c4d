/*
 * Walks a CircularList in both directions by way of its sentinel node, tracking the node next()
 * would return, the node last returned and the cursor index. next() and previous() move the cursor
 * and remember a node for remove() to unlink; add() and addPrevious() splice in new nodes and
 * forget it, so remove() must follow a move.
 */
package cip.util;

import java.util.NoSuchElementException;

final class DoublyLinkedListIterator implements ListCursor {

    public boolean hasNext() {
        // Reaching the sentinel means the cursor is past the last element; an empty list starts
        // there.
        return(_nextNode != CircularList.sentinelOf(_list));
    }

    public boolean hasPrevious() {
        // The cursor is at the front when the node before _nextNode is the sentinel.
        return(ListNode.prevOf(_nextNode) != CircularList.sentinelOf(_list));
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException("Attempt to retrieve next value from DoublyLinkedList after all values"
                                             + " have already been retrieved. Verify hasNext method returns true"
                                             + " before calling next method.");
        }

        advance();

        return(ListNode.valueOf(_lastNode));
    }

    public void add(Object o) {
        // Inserting before _nextNode puts the element just behind the cursor, so the index grows
        // by one and next() still returns the same element.
        ListNode.linkBefore(_nextNode, new ListNode(_list, o));

        ++_index;
        _lastNode = null;
    }

    public void addPrevious(Object o) {
        ListNode.linkBefore(ListNode.prevOf(_nextNode), new ListNode(_list, o));

        ++_index;
        _lastNode = null;
    }

    public void remove() {
        if (_lastNode != null) {
            // After previous() the remembered node is _nextNode itself, so the cursor first steps
            // past it; this increment and the decrement below cancel, leaving the index unchanged,
            // while after next() only the decrement applies.
            if (_lastNode == _nextNode) {
                _nextNode = ListNode.nextOf(_nextNode);
                ++_index;
            }
            ListNode.unlinkNode(_lastNode);
            ListNode.clearNode(_lastNode);
            --_index;
            // Forgetting the node makes a second remove() throw until the cursor moves again.
            _lastNode = null;
        } else {
            throw new IllegalStateException();
        }
    }

    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException("Attempt to retrieve previous value from head node of DoublyLinkedList."
                                             + " Verify hasPrevious method returns true before calling previous method.");
        }

        retreat();
        // After retreat _lastNode is the new _nextNode, whose value is returned.
        return(ListNode.valueOf(_lastNode));
    }

    public int nextIndex() {
        return(_index);
    }

    /** Rewind the cursor to the first location. */
    public void rewind() {
        _nextNode = ListNode.nextOf(CircularList.sentinelOf(_list));
        _index = 0;
    }

    private void advance() {
        if(hasNext()) {
            _lastNode = _nextNode;
            _nextNode = ListNode.nextOf(_nextNode);
            ++_index;
        }
    }

    private void retreat() {
        if(hasPrevious()) {
            _nextNode = ListNode.prevOf(_nextNode);
            _lastNode = _nextNode;
            --_index;
        }
    }

    private DoublyLinkedListIterator(CircularList list) {
        _list = list;

        _nextNode = ListNode.nextOf(CircularList.sentinelOf(_list));
        _lastNode = null;
        _index = 0;
    }

    /** Package access constructor used by the owning list. */
    DoublyLinkedListIterator(CircularList list, Marker marker) {
        this(list);
    }

    private ListNode _nextNode;     // Next node.
    private ListNode _lastNode;     // The last remembered node.
    private int      _index;        // Index of the cursor position.

    private final CircularList _list;
}
