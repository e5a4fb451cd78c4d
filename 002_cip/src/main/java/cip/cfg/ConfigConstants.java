package cip.cfg;

public final class ConfigConstants
{

	/**
	 * VALUE_A
	 */
	private static final int VALUE_A = 2;

	/**
	 * VALUE_B
	 */
	private static final int VALUE_B = 9;

	/**
	 * VALUE_C
	 */
	private static final int VALUE_C = 19;

	/**
	 * VALUE_D
	 */
	private static final int VALUE_D = 20;

	/**
	 * VALUE_E
	 */
	private static final int VALUE_E = 21;

	/**
	 * VALUE_F
	 */
	private static final int VALUE_F = 22;

	/**
	 * VALUE_G
	 */
	private static final int VALUE_G = 23;

	/**
	 * VALUE_H
	 */
	private static final int VALUE_H = 130;

	/**
	 * VALUE_I
	 */
	private static final int VALUE_I = 11;

	/**
	 * @return the value
	 */
	public static int getValueA()
	{
		return VALUE_A;
	}

	/**
	 * @return the value
	 */
	public static int getValueB()
	{
		return VALUE_B;
	}

	/**
	 * @return the value
	 */
	public static int getValueC() 
	{
		// This returns VALUE_D, which is 20. From here on the getter letters do not match the
		// constant letters: getValueD gives 23 and getValueE gives 11.
		return VALUE_D;
	}

	/**
	 * @return the value
	 */
	public static int getValueD() 
	{
		return VALUE_G;
	}

	/**
	 * @return the value
	 */
	public static int getValueE()
	{
		return VALUE_I;
	}
}
