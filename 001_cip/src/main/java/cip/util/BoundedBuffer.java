package cip.util;

/**
 * A simple bounded buffer implementation.
 */
public final class BoundedBuffer {

    /** Time-out interval used for waiting producer threads. */
    private static final int WAIT_TIMEOUT_MS = 2000;

    /**
     * If a producer's (insert) wait for buffer exceeds this time threshold
     * then the buffer is grown.
     */
    private static final int WAIT_THRESHOLD_MS = (int)(0.95 * WAIT_TIMEOUT_MS);

    /** The name of our boundedbuffer. */
    private String name;

    /** Initial capacity of buffer (no. of elements). */
    private int initialCapacity;

    /** Current no. of elements the buffer can hold without resize. */
    private int capacity;

    /**
     * Max. buffer size (no. of elements). When buffer size reaches this
     * value then producers wait for free slots before the buffer grows further.
     */
    private int maxCapacity;

    /** Buffer has been closed. */
    private boolean closed = false;

    /** No. of items (slots) in the buffer. */
    private Object[] items;

    /** The head of the the buffer. */
    private int head = 0;

    /** The tail of the buffer. */
    private int tail = 0;

    /** Lock used for exclusion for operations performed by the (multiple)
     * producers on this buffer. */
    private Object lock = new Object();

    /** Current no. of elements in the buffer. */
    private int size = 0;

    /** Peak size of buffer. */
    private int peakSize = 0;

    /** Total no. of sampled items for computing the average wait time. */
    private int sampleCount = 0;

    /** The average wait time. */
    private long averageWaitMs = 0;

    /** The total time spent waiting. */
    private long totalWaitMs = 0;

    /** The consumer has requested the lock (for this buffer) and is waiting for it. */
    private boolean consumerWaiting = false;

    /** The producers who have requested/accquired the lock (for this buffer) and haven't left the lock yet. */
    private int producersWaiting = 0;

    // Estimate of the constant wait-time per method for measuring purpose.
    private static final long callOverheadMs;
    static {
        // Two back-to-back clock reads usually differ by 0 or one tick; twice that is subtracted
        // from each recorded wait, and a negative difference from a clock step back is clamped to
        // 0.
        long t1 = System.currentTimeMillis();
        long t2 = System.currentTimeMillis();
        long estimate = (t2 - t1) * 2; // Estimate of overhead.
        callOverheadMs = (estimate < 0 ? 0 : estimate);
    }

    /**
     * Wait statistics in takeTimed and takeAllTimed are gathered only when this is true.
     */
    private boolean trackWaits = false;

    /** The thread that reads from the buffer. */
    private Thread ownerThread;

    /**
     * Construct a new bounded buffer.
     *
     * @param name The name of this boundedbuffer.
     * @param initialCapacity The default size of the buffer.
     * @param maxCapacity The max capacity of the buffer.
     * @param ownerThread The thread that gets the items from the buffer.
     */
    public BoundedBuffer(String name,
                         int initialCapacity, int maxCapacity, Thread ownerThread) {
        // initialCapacity must be positive: nextIndex takes the remainder by the array length, and
        // doubling 0 stays 0.
        this.ownerThread = ownerThread;
        this.name = name;
        this.initialCapacity = initialCapacity;
        this.maxCapacity = maxCapacity;
        this.capacity = initialCapacity;
        items = new Object[capacity];
    }

    private boolean isFull() {
        return(size == items.length);
    }

    private int nextIndex(int i) {
        return(i + 1) % items.length;
    }

    private void insert(Object x) throws InterruptedException {
        synchronized (lock) {
            boolean timedOut=false;
            // The owner thread is the consumer; if it blocked here waiting for free slots nobody
            // would free them, so it always grows the buffer instead.
            boolean isProblematicThread = Thread.currentThread().equals(ownerThread);
            while (isFull()) {
                // Growth order: double up to maxCapacity, e.g. initial 4, max 10 gives 8 then 10;
                // after that only the owner or a producer whose last wait exceeded
                // WAIT_THRESHOLD_MS (1900 ms) grows it, raising maxCapacity by initialCapacity.
                if (capacity < maxCapacity || isProblematicThread || timedOut) {
                    // Increment the capacity of this resizable buffer.
                    if (capacity < maxCapacity) {
                        // GROWING using exponential size: size *= 2;
                        capacity *= 2;
                        if (capacity >= maxCapacity) {
                            capacity = maxCapacity;
                        }
                    } else if (isProblematicThread || timedOut) {
                        // GROWING in steps: size += initialCapacity;
                        maxCapacity = maxCapacity + initialCapacity;
                        capacity = maxCapacity;
                    }

                    if(capacity == maxCapacity) {
                        // Buffer has reached its maximum capacity.
                    }

                    // Create a new resized buffer array and copy the contents of the original.
                    Object[] newItems = new Object[capacity];
                    // This runs only when full, where head equals tail, so the two-block copy is
                    // taken: length 4, head 2 copies slots 2..3 then 0..1, restoring FIFO order
                    // from index 0.
                    if (head < tail) {
                        // Do a single copy.
                        System.arraycopy(items, head, newItems, 0, size);
                    } else {
                        // Wrap around: Do two copies in one.
                        // First copy block.
                        int length1 = items.length - head;
                        System.arraycopy(items, head, newItems, 0, length1);

                        // Second copy block.
                        int length2 = tail;
                        System.arraycopy(items, 0, newItems, length1, length2);
                    }

                    // Change reference in an ATOMIC step.
                    items = newItems;

                    // After the copy the items sit at 0..size-1 and the next free slot is size.
                    head = 0;
                    tail = size;
                } else {
                    // wait releases the lock so the consumer can remove items; the count tells
                    // removeHead that someone needs waking.
                    producersWaiting++;
                    long t1 = System.currentTimeMillis();
                    lock.wait(WAIT_TIMEOUT_MS);

                    // A wake-up after more than 1900 ms counts as a time-out and lets the next
                    // pass grow past maxCapacity.
                    if(System.currentTimeMillis() > t1 + WAIT_THRESHOLD_MS) {
                        timedOut = true;
                    }

                    producersWaiting--;
                }
            }

            items[tail] = x;
            tail = nextIndex(tail);
            ++size;

            if (size > peakSize) {
                peakSize = size;
            }

            // If someone (i.e. consumer) is waiting on the lock, then notify the lock while we have the lock.
            if (consumerWaiting) {
                // The consumer sets consumerWaiting under this lock and waits on it, so this
                // notify reaches it.
                lock.notify();
            } // end if
        } // end synchronized(lock)
    }

    private Object removeHead() {
        Object oldHead = null;
        boolean notifyWaitingProducers = false;

        // lock the buffer while removing the head.
        synchronized (lock) {
            if (size != 0) {
                // Checked before removal: only a full buffer can have blocked producers, and
                // notifyAll wakes all of them to recheck isFull.
                notifyWaitingProducers = (producersWaiting > 0 && size == items.length);

                oldHead = items[head];
                // Clearing the slot drops the buffer's reference to the removed item.
                items[head] = null;

                head = nextIndex(head);

                --size;
            }

            // A slot has been freed. So if there are producers waiting then notify them.
            if (notifyWaitingProducers) {
                lock.notifyAll();
            }
        }

        // null means empty, which is why put rejects null items.
        return oldHead;
    }

    /**
     * Returns all items oldest first and leaves the buffer empty, or null when there was nothing.
     */
    private Object[] drainItems() {
        synchronized (lock) {
            if (size != 0) {
                Object[] pending = new Object[size];

                // Copies in FIFO order from head, wrapping with nextIndex, and clears each slot.
                for (int i = 0, cpos = head; i < size; i++) {
                    pending[i] = items[cpos];
                    items[cpos] = null;
                    cpos = nextIndex(cpos);
                }

                size = 0;
                // An empty buffer can restart at index 0 without moving anything.
                head = tail = 0;

                return pending;
            }
        }

        return null;      // reached only if empty
    }

    /**
     * Closes the boundedbuffer.
     */
    public void close() {
        // The unlocked check skips locking once closed; the second check under the lock lets only
        // one caller set the flag and notify.
        if (!closed) {
            synchronized (lock) {
                if (!closed) {
                    // notifyAll wakes the consumer, which then sees closed and throws, and any
                    // waiting producers.
                    closed = true;

                    // Wakeup all threads.
                    lock.notifyAll();
                } // end if
            } // end synchronized
        }
    }

    /**
     * Determines if items are waiting to be taken.
     */
    public boolean isBusy() {
        synchronized (lock) {
            return size > 0;
        }
    }

    /**
     * Determines if the buffer has been closed.
     */
    public final boolean isClosed() {
        return closed;
    }

    /**
     * Insert an element into this bounded buffer.
     *
     * @throws InterruptedException Interrupted while adding to a buffer.
     */
    public void put(Object x) throws InterruptedException {
        // null is refused because removeHead uses null to mean empty.
        if (x == null) {
            throw new IllegalArgumentException();
        } // end if

        // A closed buffer rejects new items with InterruptedException.
        if (isClosed()) {
            throw new InterruptedException();
        } else {
            insert(x);
        } // end else
    }

    /**
     * Retrieve the next element from the buffer, waiting if necessary.
     */
    public Object take() throws InterruptedException {
        return takeTimed(-1);
    }

    /**
     * Retrieve the next element from the buffer, waiting if necessary.
     */
    public Object takeTimed(long maxWaitTime) {
        if (isClosed()) {
            // sneakyThrow rethrows the checked InterruptedException without a throws clause; the
            // outer throw only satisfies the compiler.
            throw sneakyThrow(new InterruptedException());
        }

        long t1 = System.currentTimeMillis();

        boolean didWait = false;

        // Lock the buffer for mutually exclusive access to the buffer's data.
        synchronized (lock) {
            try {
                // Tells insert to notify the lock when an item arrives.
                consumerWaiting = true;

                for (;;) {
                    // removeHead locks the same monitor again, which Java allows for the thread
                    // already holding it.
                    Object x = removeHead();

                    // If head not empty return head.
                    if (x != null) {
                        consumerWaiting = false;

                        didWait=true;

                        return x;
                    }

                    // Otherwise the buffer is empty, so we wait.
                    try {
                        // -1 means no limit. A timed wait that expires just loops back to
                        // removeHead, so the method returns only with an item or throws once
                        // closed.
                        if (maxWaitTime == -1) {
                            lock.wait();
                        } else {
                            lock.wait(maxWaitTime);
                        } // end if
                    } catch (InterruptedException e) {
                        throw sneakyThrow(e);
                    }

                    // close() wakes this wait; the check makes the consumer throw instead of
                    // looping on an empty buffer.
                    if (isClosed()) {
                        consumerWaiting = false;
                        throw sneakyThrow(new InterruptedException());
                    }

                }
            } finally {
                // didWait is set only when an item is returned, so failed or interrupted takes add
                // no sample.
                if (trackWaits && didWait) {
                    long t2 = System.currentTimeMillis();
                    totalWaitMs += t2 - t1 - callOverheadMs;
                    ++sampleCount;
                    averageWaitMs = totalWaitMs / sampleCount;
                }
            } // end try/finally
        } // end synchronized
    }

    /**
     * Retrieve all elements from the buffer, waiting if necessary.
     */
    public Object[] takeAll() throws InterruptedException {
        return takeAllTimed(-1);
    }

    /**
     * Retrieve all elements from the buffer, waiting if necessary.
     */
    public Object[] takeAllTimed(long maxWaitTime) {
        if (isClosed()) {
            throw sneakyThrow(new InterruptedException());
        } // end if

        long t1 = System.currentTimeMillis();

        boolean didWait = false;

        int count = 0;

        // Lock the buffer for mutually exclusive access to the buffer's data.
        synchronized (lock) {
            try {
                consumerWaiting = true;

                Object[] pending = drainItems();

                if (pending != null) {
                    consumerWaiting = false;
                    count = pending.length;
                    didWait=true;
                    return pending;
                }

                for (;;) {
                    pending = drainItems();

                    // If buffer not empty, return its contents.
                    if (pending != null) {
                        consumerWaiting = false;
                        count = pending.length;
                        didWait=true;
                        return pending;
                    } // end if

                    // Otherwise the buffer is empty, so we wait.
                    try {
                        if (maxWaitTime == -1) {
                            lock.wait();
                        } else {
                            lock.wait(maxWaitTime);
                        } // end if
                    } catch (InterruptedException e) {
                        throw sneakyThrow(e);
                    }// end try/catch

                    if (isClosed()) {
                        consumerWaiting = false;
                        throw sneakyThrow(new InterruptedException());
                    }
                } // end for
            } finally {
                if (trackWaits && didWait) {
                    long t2 = System.currentTimeMillis();
                    totalWaitMs += t2 - t1 - callOverheadMs;
                    // Samples count items rather than calls: a 30 ms wait returning 3 items adds
                    // 30 to the total and 3 to the count.
                    sampleCount += count;
                    averageWaitMs = totalWaitMs / sampleCount;
                } // end if
            }
        } // end synchronized
    }

    /**
     * Throws a checked exception from a method that does not declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is; the method never returns
        // normally.
        throw (T) thrown;
    }
}
