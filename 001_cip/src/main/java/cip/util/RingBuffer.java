/*
 * Holds a fixed-size Object array with head, tail and size counters, all starting at zero.
 */
package cip.util;

public class RingBuffer {
    private Object[] buffer;
    private int head;
    private int tail;
    private int size;
    private int capacity;
    
    public RingBuffer(int capacity) {
        this.capacity = capacity;
        buffer = new Object[capacity];
        head = 0;
        tail = 0;
        size = 0;
    }
}
