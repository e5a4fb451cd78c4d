package cip.util;

/**
 * A condition object allows threads to wait for an arbitrary event. The object has two states: raised and lowered.
 * A raised object is said to be in a signaled state, otherwise it is un-signaled.
 * The object is created un-signaled and once it is raised, one or more threads that wait for it are awakened.
 * With automatic-reset the object is lowered again after a wait.
 */
public final class Condition {

    /**
     * Creates a new <code>Condition</code> in the un-signaled state and without automatic-reset.
     */
    public Condition() {
        this(false);
    }

    /**
     * Creates a new <code>Condition</code> in the un-signaled state.
     * On automatic-reset the object is lowered after a single wait-er is woken up.
     *
     * @param autoReset Indicates if Condition should be automatically reset.
     */
    public Condition(boolean autoReset) {
        signaled = false;
        interrupted = false;
        wakeOne = autoReset;
    }

    /**
     * The Condition object is raised and the waiting threads are woken up.
     */
    public synchronized void signal() {
        // Raising an already raised Condition does nothing, so repeated signals do not queue extra
        // wake-ups.
        if (!signaled) {
            signaled = true;

            // With autoReset one waiter is woken, matching the single await that then lowers the
            // flag.
            if (wakeOne) {
                notify();
            } else {
                notifyAll();
            }
        }
    }

    /**
     * Marks the Condition as interrupted, so that waits on it no longer block. The threads waiting on the
     * condition will be woken up.
     */
    public void interrupt() {
        synchronized (this) {
            // interrupted is never cleared, so every later await returns at once with the current
            // signaled value.
            interrupted = true;

            if (wakeOne) {
                notify();
            } else {
                notifyAll();
            }
        }
    }

    /**
     * Waits without time-out for the Condition object to be raised.
     *
     * @return <code>true</code> if the condition is raised and <code> false</code> otherwise.
     */
    public boolean await() {
        return awaitMillis(-1);
    }

    /**
     * Waits for the Condition object to be raised. <br>
     * Doesn't block if the Condition is already raised or has been interrupted.
     *
     * @param timeout Specifies the time-out value in milli-seconds. A value of -1 indicates no time-out i.e.
     *                                an unlimited wait.
     *
     * @return <code>true</code> if the Condition object was raised and <code>false</code> on a time-out.
     */
    public synchronized boolean awaitMillis(long timeout) {
        boolean gotIt = signaled;

        // There is no loop around wait, so a spurious or interrupt() wake-up returns whatever
        // signaled holds then.
        if (!signaled && !interrupted) {
            try {
                // wait(0) also waits forever; negative values other than -1 make wait throw
                // IllegalArgumentException.
                if (timeout == -1) {
                    wait();
                } else {
                    wait(timeout);
                }
                gotIt = signaled;
            } catch (InterruptedException e) {
                // Catching InterruptedException clears the thread's interrupt status; the wait
                // counts as not raised.
                gotIt = false;
            }
        }

        // AutoReset lowers the flag after every await, including time-outs and waits that return
        // at once.
        if (wakeOne) {
            // reset the signaled flag
            signaled = false;
        }

        // -1 until the first await, then 1 or 0, as toString shows: "Condition [true, not
        // interrupted, lastResult=1]".
        lastResult = (gotIt ? 1 : 0);

        return gotIt;
    }

    /**
     * Returns a string representation of the Condition object. (useful for logging and debugging).
     */
    public String toString() {
        return new StringBuffer("Condition [").append(signaled)
                                             .append(interrupted
                                                         ? ", "
                                                         : ", not ")
                                             .append("interrupted, lastResult=").append(lastResult)
                                             .append("]").toString();
    }

    private boolean interrupted = false;
    private boolean signaled    = false;
    private final boolean wakeOne;
    private int lastResult = -1;
}
