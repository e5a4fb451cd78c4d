package cip.system;

/**
 * Instances of this class represent a set of related requests on a resource.
 *
 * @see Resource
 *
 */
public final class Reservation
{
    private Resource owner;
    private final ReservationListener listener;
    private final int priority;
    private boolean flag = false;
    private boolean active = false;

    Reservation(Resource o, ReservationListener l, int p)
    {
        owner = o;
        listener = l;
        priority = p;
    }

    /**
     * Return this Reservation's owner
     */
    public Resource getOwner()
    {
        return owner;
    }

    /**
     * Return this Reservation's priority
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * Return this Reservation's status
     */
    public boolean isActive()
    {
        // A detached reservation always reports inactive.
        return !isDetached() && active;
    }

    /**
     * Return this Reservation's flag state
     */
    public boolean isFlagged()
    {
        // A detached reservation always reports unflagged.
        return !isDetached() && flag;
    }

    /**
     * Return this Reservation's owner status
     * @see #detachAndRelease
     */
    public boolean isDetached()
    {
        return owner == null;
    }

    /**
     * Change this Reservation flag state
     * @see #isFlagged
     */
    public void setFlag(boolean f)
    {
        if (!isDetached() && flag != f)
        {
            flag = f;
            // The owner is told only when the flag actually changes.
            owner.releaseReservation(this, f);
        }
    }

    /**
     * Release this Reservation
     */
    public void release()
    {
        if (!isDetached())
        {
            owner.clearHolder(this);
        }
    }

    /**
     * Make this Reservation detached from its former owner, and release it
     */
    public void detachAndRelease()
    {
        if (!isDetached())
        {
            // The owner is kept before clear() nulls it, so the former owner still gets
            // cancelReservation(). By then this reservation already reports detached.
            Resource owner2 = owner;
            clear();
            owner2.cancelReservation(this);
        }
    }

    void setActive(boolean a, boolean useFlag)
    {
        // The listener is notified only on an actual change of active.
        if (active != a)
        {
            active = a;
            if (a)
            {
                listener.onExpired(this, owner);
            }
            else
            {
                listener.onStateChanged(this, owner, useFlag);
            }
        }
    }

    void removeFrom()
    {
        // The listener receives the owner before clear() nulls it.
        listener.onReleased(this, owner);
        clear();
    }

    private void clear()
    {
        owner = null;
        active = false;
        flag = false;
    }

    boolean isBefore(Reservation r)
    {
        // A lower priority number comes first. Equal priorities are not before each other.
        return priority < r.priority;
    }

    // The same calls under the names that callers use.
    public void setEnabled(boolean f) { setFlag(f); }
    public void setActive(boolean f) { setFlag(f); }
    public void cancel() { detachAndRelease(); }
    public void close() { detachAndRelease(); }
    public void reset() { release(); }
    public void setVisible(boolean f) { setFlag(f); }
    public boolean isVisible() { return isActive(); }
    public Resource getComponent() { return getOwner(); }
}
