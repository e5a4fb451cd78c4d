package cip.text;

/**
 This class contains static byte swapping methods. These methods can be used in
 place of the reverseBytes methods in the java.lang.Long, java.lang.Integer,
 and java.lang.Short wrapper classes.
 */
public class ByteSwap
{
	/**
	 * Reverse the bytes in a long
	 * 
	 * @param get The <code>long</code> to be 'byteswapped'
	 * @return the value with its bytes in reverse order
 	 */
	public static long reverseBytes (long get)
	{
		// The arithmetic right shifts copy the sign bit, so every shifted term except get << 56 is
		// masked down to its own byte.
		return (get << 56) | ((get << 40) & 0x00ff000000000000L) |
			((get << 24) & 0x0000ff0000000000L) | ((get << 8 ) & 0x000000ff00000000L) |
			((get >> 8 ) & 0x00000000ff000000L) | ((get >> 24) & 0x0000000000ff0000L) |
			((get >> 40) & 0x000000000000ff00L) | ((get >> 56) & 0x00000000000000ffL);
	}

	/**
	 * Reverse the bytes in an int
	 * 
	 * @param get The <code>int</code> to be 'byteswapped'
	 * @return the value with its bytes in reverse order
 	 */
	public static int reverseBytes (int get)
	{
		// For example, 0x11223344 becomes 0x44332211.
		return (get << 24) | ((get << 8 ) & 0x00ff0000) | 
			((get >> 8 ) & 0x0000ff00) | ((get >> 24) & 0x000000ff);
	}

	/**
	 * Swaps the two low-order bytes; only the low 16 bits of the result
	 * are meaningful.
	 */
	public static int swapBytes16 (int get)
	{
		// The high bits of get << 8 are left in place; callers keep only the low 16 bits, so
		// 0x1234 gives 0x3412 after a cast to short.
		return (get << 8 ) | ((get >> 8 ) & 0x000000ff);
	}

	/**
	 * Reverse the bytes in a short
	 * 
	 * @param get The <code>short</code> to be 'byteswapped'
	 * @return the value with its bytes in reverse order
 	 */
	public static short reverseBytes (short get)
	{		
		return (short) swapBytes16 (get);
	}

	/**
	 * Reverse the bytes in a char
	 * 
	 * @param get The <code>char</code> to be 'byteswapped'
	 * @return the value with its bytes in reverse order
 	 */
	public static char reverseBytes (char get)
	{		
		// The char passes through short and back without loss of its 16 bits, so 0xABCD becomes
		// 0xCDAB.
		return (char) reverseBytes ((short) get);
	}

}
