/*
 * DataInput that reads from an opened registry key, one registry value per read call. Values are
 * named by the prefix val plus a running index, so reads must follow the same sequence of calls as
 * the W32RegDataOutput writes: val0, val1 and so on. Integral types come from number values
 * narrowed by casts, byte arrays from binary values and strings from string values. Float, double
 * and readLine throw. dispose closes the key.
 */
package cip.props;

import java.io.DataInput;

public class W32RegDataInput implements DataInput {

    private int handle = 0;

    /**
     * Index of the next value to read; every call, even for a single byte, moves it on by one.
     */
    private int readIndex = 0;

    private String keyPrefix = "val";

    public W32RegDataInput(String s) {

        handle = Win32Registry.open(s);
    }

    public void dispose() {

        Win32Registry.close(handle);
        handle = 0;
    }

    public void readFully(byte[] b) {

        byte[] tmpBuf = Win32Registry.readBinary(handle,
                keyPrefix + readIndex++);
        // The whole stored array is copied, so b must be at least as long as the stored value.
        System.arraycopy(tmpBuf, 0, b, 0, tmpBuf.length);
    }

    public void readFully(byte[] b, int off, int len) {

        byte[] tmpBuf = Win32Registry.readBinary(handle,
                keyPrefix + readIndex++);
        // Copies len bytes from the start of the stored value into b at off, so the stored value
        // must hold at least len bytes.
        System.arraycopy(tmpBuf, 0, b, off, len);
    }

    public int skipBytes(int n) {

        // Nothing is skipped and the read index is left unchanged.
        return 0;
    }

    public boolean readBoolean() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        // Any non-zero number reads as true.
        if (0 == val)
            return false;
        else
            return true;
    }

    public byte readByte() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        // The cast keeps the low 8 bits, so a stored 300 reads back as 44.
        return (byte) val;
    }

    public int readUnsignedByte() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        // No masking is applied, so a stored 300 reads back as 300.
        return (int) val;
    }

    public short readShort() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        return (short) val;
    }

    public int readUnsignedShort() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        return (int) val;
    }

    public char readChar() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        return (char) val;
    }

    public int readInt() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        return (int) val;
    }

    public long readLong() {

        long val = Win32Registry.readNumber(handle, keyPrefix + readIndex++);

        return val;
    }

    public float readFloat() {

        throw new UnsupportedOperationException("Method readFloat() not yet implemented.");
    }

    public double readDouble() {

        throw new UnsupportedOperationException("Method readDouble() not yet implemented.");
    }

    public String readLine() {

        throw new UnsupportedOperationException("Method readLine() not yet implemented.");
    }

    public String readUTF() {

        String val = Win32Registry.readString(handle, keyPrefix
                + readIndex++);

        return val;
    }
}
