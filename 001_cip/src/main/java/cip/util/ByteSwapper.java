package cip.util;

/**
 * A helper class for reversing the byte order of a 32 bit number.
 */
public class ByteSwapper {

    /**
     * Reverses the order of the four bytes. Used to
     * convert little endian int values to big endian and vice versa.
     *
     * @param i The number to byte swap.
     * @return The byte swapped number.
     */
    public static int swapBytes(int i) {
        // Example: 0x11223344 becomes 0x44332211. The masks drop the sign bits that >> copies in.
        return ((i << 24) | ((i << 8) & 0xff0000) | ((i >> 8) & 0xff00) | ((i >> 24) & 0xff));
    }
}
