/*
 * Wraps a SecurityService call as a queue Message and lets the same object carry its answer back.
 * Both fields are guarded by the object's monitor: setResult stores the value and wakes every
 * waiter, and getValue blocks until done is set.
 */
package cip.sec;

import cip.system.Message;
import cip.system.MessageFamily;

/**
 * A SecurityService call sent through the Security module's queue. The sender reads the result
 * from the same message; getResult and getValue wait until SecurityMessageHandler has stored it.
 */
public final class SecurityMessage extends Message implements SecurityRequest
{
    private Object value;
    private boolean done;

    public SecurityMessage(MessageFamily family, Object source, short id)
    {
        super(family, source, id);
    }

    public SecurityMessage(MessageFamily family, Object source, short id, Object p1)
    {
        super(family, source, id, p1);
    }

    public SecurityMessage(MessageFamily family, Object source, short id, Object p1, Object p2)
    {
        super(family, source, id, p1, p2);
    }

    public SecurityMessage(MessageFamily family, Object source, short id, Object p1, Object p2,
                           Object p3)
    {
        super(family, source, id, p1, p2, p3);
    }

    public SecurityMessage(MessageFamily family, Object source, short id, Object p1, Object p2,
                           Object p3, Object p4, Object p5)
    {
        super(family, source, id, p1, p2, p3, p4, p5);
    }

    public synchronized void setResult(int result)
    {
        // Boxing the int lets getResult tell an int answer apart from an object one.
        setResult(Integer.valueOf(result));
    }

    public synchronized void setResult(Object result)
    {
        value = result;
        // done is set before notifyAll so each woken waiter leaves its loop; a later setResult
        // overwrites value.
        done = true;
        notifyAll();
    }

    public synchronized Object getValue()
    {
        // A loop rather than a single wait, so a spurious wakeup cannot return before a result
        // exists.
        while (!done) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the null returned makes getResult give -1.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return value;
    }

    /** The int result; -1 when the call gave none. */
    public int getResult()
    {
        Object result = getValue();
        return (result instanceof Integer) ? ((Integer) result).intValue() : -1;
    }
}
