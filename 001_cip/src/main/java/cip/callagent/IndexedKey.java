package cip.callagent;

/**
 * <p>Title: a dynamic membership pick key</p>
 * <p>Description: a dynamic membership pick key</p>
 */

public class IndexedKey extends CallHandle
{
	/**
	 * Candidate values for the flags passed to the base handle.
	 */
	public static final int FLAG_NONE = 0;
	public static final int FLAG_SET = 1;

	public final int value;

	/**
	 * a dynamic membership pick key
	 * @param _value the list item
	 */
	public IndexedKey(int _value)
	{
		// This constructor does not pass flags, so the base handle comes from its no-argument
		// constructor.
		value = _value;
	}

	/**
	 * a dynamic membership pick key
	 * @param _value the list item
	 * @param _flags the value passed to the base handle
	 */
	public IndexedKey(int _value, int _flags)
	{
		super(_flags);
		// The flags go to the base handle before the value is stored.
		value = _value;
	}
	
	/**
	 * get the key value
	 * @return the numeric value
	 */
	public final int getValue()
	{
		return value;
	}

	/**
	 * The line this key names is its value.
	 */
	public int getLineId()
	{
		return value;
	}
}
