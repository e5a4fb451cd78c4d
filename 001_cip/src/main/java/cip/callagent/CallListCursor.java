package cip.callagent;

import cip.util.ListCursor;

/**
 *	Cursor through the list of call session data objects.
 */
final class CallListCursor
{
	// *********************************** CTOR ********************************

	/**
	 *	Gen up new cursor into the list.
	 */
	private CallListCursor(CallAgentPool list, CallSession target0)
	{
		// The constructor re-sorts the target into the active list at once, which also moves the
		// list version on.
		list_ = list;

		version_ = CallAgentPool.getVersion(list_);
		target_ = target0;

		reload();
	}

	// ********************************** Self Helpers ************************************

	void reload()
	{
		// Removes the target wherever it sits and reinserts it before the first lower-priority
		// entry, or at the end if there is none.
		iterator_ = CallAgentPool.getActiveList(list_).cursor();

		// Remove target, re-sort...

		boolean is_found = false;

		while (iterator_.hasNext())
		{
			CallSession current = (CallSession)(iterator_.next());

			if (current.equals(target_))
			{
				iterator_.remove();
				is_found = true;				
				continue;
			}

			// Priority sort...

			if (current.hasLowerPriority(target_))
			{
				// Step back so the add below lands before the lower-priority entry.
				iterator_.previous();
				break;
			}
		}

		iterator_.add(target_);

		// Remove the old entry if it lies after the insertion point...

		while (!is_found && iterator_.hasNext())
		{
			CallSession current = (CallSession)(iterator_.next());

			if (current.equals(target_))
			{
				iterator_.remove();
				break;					
			}
		}

		// advance rescans whenever the pool's version differs from version_.
		version_ = CallAgentPool.nextVersion(list_);
		CallAgentPool.setDirty(list_, true);
	}

	// ************************************ Cursor **************************************

	/**
	 *	Advance list cursor to a new position, resynchronizing it when the
	 *	list changed and re-sorting the target when it is out of order.
	 */
	void advance()
	{
		CallSession item0 = null;

		try
		{			
			// Peeks at the entry after the cursor. A position past the end leaves item0 null.
			item0 = (CallSession)(CallAgentPool.getActiveList(list_).get(iterator_.nextIndex()));
		}
		catch (java.lang.IndexOutOfBoundsException ie)
		{
			// No item at the cursor position...
		}

		// Rescans for the target when the list changed, the slot is empty, or the entry there has
		// a different state code.
		if ((version_ != CallAgentPool.getVersion(list_)) || (item0 == null) || item0.getStateCode() != target_.getStateCode())
		{
			iterator_ = CallAgentPool.getActiveList(list_).cursor();

			while (iterator_.hasNext())
			{
				CallSession itemN = (CallSession)(iterator_.next());

				if (itemN.equals(target_))
				{
					// Back up so the cursor sits just before the target.
					iterator_.previous();

					version_ = CallAgentPool.getVersion(list_);

					break;
				}
			}
		}

		// Re-sort if the target is out of order with a neighbour...
	
		if (iterator_.hasNext())
		{
			// Step over the target and compare it with the following entry. If the target ranks
			// lower, re-sort.
			iterator_.next();

			if (iterator_.hasNext())
			{
				CallSession forward = (CallSession)(iterator_.next());

				if (target_.hasLowerPriority(forward))
				{
					reload();

					return;
				}

				iterator_.previous();
			}
		}

		// Then check the entry before the target. If it ranks lower, re-sort. Otherwise the cursor
		// ends just before the target.
		if (iterator_.hasPrevious())
		{
			iterator_.previous();

			if (iterator_.hasPrevious())
			{
				CallSession preceding = (CallSession)(iterator_.previous());

				if (preceding.hasLowerPriority(target_))
				{
					reload();

					return;
				}

				iterator_.next();
			}
		}
	}

	// *********************************** Data Members **********************************

	private ListCursor iterator_;
	private int version_;
	private final CallAgentPool list_;
	private final CallSession target_;

	CallListCursor(CallAgentPool list, CallSession target0, CursorMarker marker)
	{
		this(list, target0);
	}

	// ***************************** Accessor Override Helpers ******************************

	static CallSession getTarget(CallListCursor p)
	{
		return p.target_;
	}
}
