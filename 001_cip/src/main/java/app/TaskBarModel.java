package app;

import cip.system.Marker;

/**
 * An interface that represents the model used by the task bar.
 */
// -------------------------------------------------------------------------
public interface TaskBarModel extends Marker
{

	/**
	 * Add an entry to the model.
	 * @param entry
	 */
	public void addEntry(AppEntry entry);

	/**
	 * Add an entry to the model after a delay.
	 * @param entry
	 * @param delay
	 */
	public void addDelayedEntry(AppEntry entry, long delay);

	/**
	 * Remove the entry from the model.
	 * @param entry
	 */
	public void removeEntry(AppEntry entry);

	/**
	 * Return the current list of entries from the model.
	 */
	public AppEntry[] getEntries();

	public String getPromptText();

	public String getNotificationText();

	/**
	 * The text of the status line (the focused application's status), "" when none.
	 */
	public String getStatusText();

	/** As addDelayedEntry (the names the input fields and the call window use). */
	public default void add(AppEntry request, long millis)
	{
		addDelayedEntry(request, millis);
	}

	/** As addDelayedEntry. */
	public default void post(AppEntry request, long millis)
	{
		addDelayedEntry(request, millis);
	}

	/** As addDelayedEntry. */
	public default void show(AppEntry request, long millis)
	{
		addDelayedEntry(request, millis);
	}

	/** As removeEntry. */
	public default void remove(AppEntry request)
	{
		removeEntry(request);
	}

	/** As removeEntry. */
	public default void cancel(AppEntry request)
	{
		removeEntry(request);
	}

	/** As removeEntry. */
	public default void dismiss(AppEntry request)
	{
		removeEntry(request);
	}
}
