/*
 * Identifies a call by its Integer key alone. The state code and label passed to IndexedKey do not
 * affect equality or hashing.
 */
package cip.callagent;

public final class CallKey extends IndexedKey
{
	public CallKey(int p0, Integer k, String l, int t)
	{
		// The short constructor uses a state code of 0.
		this(0, p0, k, l, t);
	}

	public CallKey(int state_code, int p0, Integer k, String l, int t)
	{
		super(state_code, p0);
		key = k;

		setLabel(l,t);
	}

	// *********************** Key ********************

	public final Integer key;

	// *********************** Object Implementation ***********

	public int hashCode()
	{
		// Throws NullPointerException if the key was built with null.
		return key.hashCode();
	}

	public boolean equals(Object cK)
	{
		// Two keys with equal Integer values are equal even if their labels or state codes differ.
		return cK != null && cK instanceof CallKey && ((CallKey)cK).key.equals(key);
	}
}
