package cip.callagent;

import java.util.Vector;

/**
 * The call agent's lines, by line index (the call manager's line instance). It finds the line of
 * a call, answers whether the phone has calls, and hands each line to the UI units that attach.
 */
final class CallList
{
    private final Vector lines = new Vector();
    private int queueCapacity = 1;

    /** The line of the given index, or null. */
    Line get(int index)
    {
        return (index >= 0 && index < lines.size()) ? (Line) lines.elementAt(index) : null;
    }

    Line getLine(int index)
    {
        return get(index);
    }

    /** The line whose property key is the given name (Line.equals compares with the key). */
    Line getByName(String name)
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null && line.equals(name))
                return line;
        }
        return null;
    }

    /** The focused line, or null. */
    Line getActiveLine()
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null && line.isFocused())
                return line;
        }
        return null;
    }

    /** The lines by index; unused indexes hold null. */
    Vector getLines()
    {
        return lines;
    }

    /** A line can be created at the index when none is there yet. */
    boolean isLineAvailable(int index)
    {
        return get(index) == null;
    }

    /** Adds the line at its index (the event handler shows it on the attached UI units). */
    void addLine(Line line, int index)
    {
        if (lines.size() <= index)
            lines.setSize(index + 1);
        lines.setElementAt(line, index);
    }

    /** A UI unit attached: it is shown every line. */
    void addListener(CallAgentUnit unit)
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null)
                line.applyTo(unit);
        }
    }

    /**
     * The line a call belongs to: the line that has the call, else the line its handle names,
     * else the null line, which ignores the call.
     */
    CallRouter findCall(CallHandle handle)
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null && line.hasCall(handle))
                return line;
        }
        Line line = get(handle.getLineId());
        return line != null ? (CallRouter) line : Line.NULL_CALL_STATE;
    }

    /** No line has a call (in any state but INACTIVE: off hook and dialing count). */
    boolean isIdle()
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null && line.hasHeldCalls())
                return false;
        }
        return true;
    }

    boolean hasCalls()
    {
        return !isIdle();
    }

    /** Some line has a call off hook, dialing or connected, not held: the phone's audio is in use. */
    boolean hasOffhookCall()
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            CallSession[] calls = line == null ? new CallSession[0] : line.getDisplayCalls();
            for (int c = 0; c < calls.length; c++)
                if (calls[c].getState().isEstablished())
                    return true;
        }
        return false;
    }

    /** Some line has a selected (connected) call. */
    boolean hasActiveCall()
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null && line.hasSelectedCall())
                return true;
        }
        return false;
    }

    boolean hasActive()
    {
        return hasActiveCall();
    }

    /** Some line has held calls. */
    boolean hasHeldCall()
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null && line.hasHeldCalls())
                return true;
        }
        return false;
    }

    /** Some line has a pending (waiting) call. */
    boolean hasPending()
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null && line.hasPendingCall())
                return true;
        }
        return false;
    }

    /** The number of calls a line queues (the call control's queue depth). */
    void setQueueCapacity(int capacity)
    {
        queueCapacity = capacity;
    }

    int getQueueCapacity()
    {
        return queueCapacity;
    }

    /** Every line is reset (its calls and listeners dropped) and the list emptied. */
    void reset()
    {
        for (int i = 0; i < lines.size(); i++)
        {
            Line line = (Line) lines.elementAt(i);
            if (line != null)
                line.reset();
        }
        lines.removeAllElements();
    }

    /** Drops the lines. */
    void clear()
    {
        reset();
    }
}
