package cip.system;

import java.util.Vector;

/**
 * Keeps track of a resource and services request requests to acquire it. Each generic Resource
 * keeps track of all the reservation requests for itself. It notifies the registered listeners
 * when the state of the reservation changes. 
 *
 */
public class Resource
{
    private Reservation	holder;
    private boolean closed;
    private final String name;
    private boolean enabled;
    
    private final Vector reservations = new Vector();

    /**
     * Constructs an instance for the specified resource to be set to disabled or enabled
     * 
     * @param resourceName
     *            The name of the resource
     * @param initiallyEnabled
     *            The initial state to set the associated resource
     */
	public Resource(String resourceName, boolean initiallyEnabled)
	{
		this.holder = null;
		this.closed = false;
		this.enabled = false;
		this.name = resourceName;
		this.enabled = initiallyEnabled;
	}

    /**
     * Adds a reservation request to this resource.
     * 
     * @return The reservation
     * @param listener
     *            The reservation state listener (<code>null</code> if notifications are not desired).
     * @param value
     *            The value for the reservation
     */
	public Reservation reserve(ReservationListener listener, int value)
	{
		// Queued at once. If the reservation is already flagged, the holder may change before this
		// returns.
		Reservation r = new Reservation(this, listener, value);

		this.addReservation(r);
		return r;
	}

    /**
     * Retrieves the name of this resource.
     */
	public String getName() { return this.name; }
	
    /**
     * {@inheritDoc}
     */
	public String toString() { return this.name; }
    
    /**
     * Retrieves the current holder of the reservation for this resource.
     * 
     * @return The reservation that is currently active for this resource
     */
	public Reservation getHolder() { return this.holder; }
    
	/**
	 * Sets whether the associated resource is enabled
	 * 
	 * @param enabled
	 *            The state to set the associated resource
	 */
	public void setEnabled(boolean enabled)
	{
		// Setting the current value again does nothing. Disabling deactivates and clears the
		// holder but keeps the queue. Enabling picks again from the queue.
		if (this.enabled != enabled)
		{
			this.enabled = enabled;
			if (!enabled)
			{
				if (this.holder != null)
				{
					this.holder.setActive(false, false);
					this.holder = null;
				}
			}
			else
			{
				this.assignNext(false);
			}
		}
	}

	/**
	 * Override this method to receive notification of a new holder. This method
	 * will be called whenever the resource gets a holder while it had none.
	 * The default implementation does nothing.
	 * 
	 * @see #onIdle
	 */
	protected void onAcquired() { }

	/**
	 * Override this method to receive notification of the resource having been
	 * relinquished. This method will be called when the holder has been cleared
	 * and no waiting reservation can take over. The default implementation does
	 * nothing.
	 * 
	 * @see #onAcquired
	 */
	protected void onIdle() { }

    /**
     * Releases a reservation of this resource.
     * 
     * @param r
     *            The reservation to release
     */
	/* package private */void releaseReservation(Reservation r, boolean durable)
	{
		// Only a non-durable release by the holder deactivates it. A durable release, or one by a
		// non-holder, just rechecks the queue.
		if (r.equals(this.holder))
		{
			if (!durable)
			{
				r.setActive(false, true);
			}
			else
			{
				assignNext(false);
			}
		}
		else
		{
			assignNext(false);
		}
	}

    /**
     * Clears the current reservation holder for this resource.
     * 
     * @param r
     *            Current holder
     */
	/*
	 * package private
	 */void clearHolder(Reservation r)
	{
		if (r.equals(this.holder))
		{
			this.holder = null;
			// Passing true lets onIdle run when no flagged reservation can take over.
			assignNext(true);
		}
	}
    
    /**
     * Cancels a reservation request for this resource.
     * 
     * @param r
     *            The reservation to cancel
     */
	/*
	 * package private
	 */void cancelReservation(Reservation r)
	{
		// Removed from the queue first, so neither assignNext call can pick it again.
		removeReservation(r);
		if (r.equals(this.holder))
		{
			this.holder = null;
			assignNext(true);
		}
	}

	/*
	 * package private
	 */void reopen() { this.closed = false; }

    /**
     * Clears the resource variables and cancels all the reservations for this resource.
     */
	/*
	 * package private
	 */void close()
	{
		// A closed resource ignores further close calls until reopen.
		if (!this.closed)
		{
			this.closed = true;
			synchronized (this.reservations)
			{
				// Each reservation is told to detach, last to first, before the queue is emptied.
				for (int i = this.reservations.size() - 1; i >= 0; --i)
				{
					Reservation r = (Reservation) this.reservations.elementAt(i);

					r.removeFrom();
				}

				this.reservations.removeAllElements();
			}
		}
	}

    /**
     * Adds a reservation request for this resource to the appropriate location in the reservation queue.
     * 
     * @param r
     *            The reservation request
     */
	/*
	 * package private
	 */void addReservation(Reservation r)
	{
		synchronized (this.reservations)
		{
			int count = this.reservations.size();

			if (count != 0)
			{
				int insertIndex;
				// Scans from the end for the slot after the last entry of lower or equal priority,
				// so equal priorities keep arrival order. Example: [1,3,5] plus a new 3 inserts at
				// index 2, giving [1,3,3,5].
				for (insertIndex = count; insertIndex > 0; --insertIndex)
				{
					Reservation cur = (Reservation) this.reservations.elementAt(insertIndex - 1);

					if (r.getPriority() >= cur.getPriority())
					{
						break;
					}
				}

				this.reservations.insertElementAt(r, insertIndex);

			}
			else
			{
				this.reservations.addElement(r);
			}
		}

		if (r.isFlagged())
		{
			assignNext(false);
		}
	}

    /**
     * Removes a reservation request for this resource.
     * 
     * @param r
     *            The reservation request
     */
	/*
	 * package private
	 */void removeReservation(Reservation r)
	{
		synchronized (this.reservations)
		{
			this.reservations.removeElement(r);
		}

		if (r.equals(this.holder))
		{
			assignNext(false);
		}
	}

    /**
     * Assign the reservation for this resource to the next reservation request in the reservation queue.
     * 
     * @param checkingIdle
     *            Whether to call onIdle when no reservation can be activated
     */
	/*
	 * package private
	 */void assignNext(boolean checkingIdle)
	{
		Reservation toActivate = null;

		synchronized (this.reservations)
		{
			// Only the first flagged entry in queue order is considered. It is chosen only if
			// the resource is enabled and there is no holder or it comes before the current holder.
			for (int i = 0, count = this.reservations.size(); i < count; ++i)
			{
				Reservation cur = (Reservation) this.reservations.elementAt(i);

				if (cur.isFlagged())
				{
					if (this.enabled && ((this.holder == null) || cur.isBefore(this.holder)))
					{
						toActivate = cur;
					}
					break;
				}
			}
			// if we have a reservation to record
			if (toActivate != null)
			{
				// With no holder, the candidate becomes holder. With a holder, that holder is only
				// deactivated here and the candidate is not made holder in this call.
				if (this.holder == null) //if no current holder
				{
					Reservation old = this.holder;

					this.holder = toActivate;
					if (old == null)
					{
						// onAcquired runs before the new holder is told it is active.
						onAcquired();
					}
					toActivate.setActive(true, false);
				}
				else
				{ // else there is a holder
					this.holder.setActive(false, false); //remove old holder
				}
			}
			/*
			 * if we are checking for an idle resource and there is no
			 * reservation to activate, notify
			 */
			else if (checkingIdle)
			{
				onIdle();
			}
		}
	}

	// The same call under the names that callers use.
	public void setActive(boolean enabled) { setEnabled(enabled); }
	public void setAvailable(boolean enabled) { setEnabled(enabled); }
	public Reservation attach(ReservationListener listener, int value) { return reserve(listener, value); }
}
