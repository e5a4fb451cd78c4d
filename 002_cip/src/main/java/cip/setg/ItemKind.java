package cip.setg;

/**
 * Contains constants that are used to represent
 * different item types.
 *
 */
public final class ItemKind
{

	public static final int KIND_0 = 0;

	public static final int KIND_1 = 1;

	public static final int KIND_2 = 2;


    /** 
     *  Use only static methods.
     */
	private ItemKind()
	{
	}

	/**
	 * For the given item type bitmask this operation will
	 * return only group part of the bitmask.
	 * @param kind mask representing item type
	 * @return group part of the kind bitmask.
	 */
	public static int getKindGroup(int kind)
	{
		// The group is the bits above the low four. For example, kind 0x23 gives group 2. A
		// negative kind keeps its sign because the shift is arithmetic.
		return kind >> 0x04;
	}
}
