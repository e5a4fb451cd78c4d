/*
 * DataOutput that writes each call as one value of an opened registry key, named by the prefix val
 * and a counter starting at zero, mirroring W32RegDataInput. Integral and boolean values are
 * stored as numbers, whole byte arrays as binary values, and all three string forms as string
 * values. Float, double and partial-array writes throw. Callers open it with a key name, write in
 * the order the reader will read, then call dispose.
 */
package cip.props;

import java.io.DataOutput;

public class W32RegDataOutput implements DataOutput {

    private int handle = 0;

    /**
     * Each write call uses one index, so the third call lands in val2.
     */
    private int writeIndex = 0;

    private String keyPrefix = "val";

    public W32RegDataOutput(String s) {

        handle = Win32Registry.open(s);
    }

    public void dispose() {

        Win32Registry.close(handle);
        handle = 0;
    }

    public void write(int b) {

        // The whole int is stored as a number; narrowing happens only when a reader such as
        // readByte casts it.
        Win32Registry.writeNumber(handle, keyPrefix
                + writeIndex++, b);
    }

    public void write(byte[] b) {

        Win32Registry.writeBinary(handle, keyPrefix
                + writeIndex++, b);
    }

    public void write(byte[] b, int off, int len) {

        throw new UnsupportedOperationException("Method write() not yet implemented.");
    }

    public void writeBoolean(boolean v) {

        long val = 0;

        // true is stored as 1 and false as 0, and the reader treats any non-zero number as true.
        if (true == v)
            val = 1;
        else
            val = 0;

        Win32Registry.writeNumber(handle, keyPrefix
                + writeIndex++, val);
    }

    public void writeByte(int v) {

        Win32Registry.writeNumber(handle, keyPrefix
                + writeIndex++, v);
    }

    public void writeShort(int v) {

        Win32Registry.writeNumber(handle, keyPrefix
                + writeIndex++, v);
    }

    public void writeChar(int v) {

        Win32Registry.writeNumber(handle, keyPrefix
                + writeIndex++, v);
    }

    public void writeInt(int v) {

        Win32Registry.writeNumber(handle, keyPrefix
                + writeIndex++, v);
    }

    public void writeLong(long v) {

        Win32Registry.writeNumber(handle, keyPrefix
                + writeIndex++, v);
    }

    public void writeFloat(float v) {

        throw new UnsupportedOperationException("Method writeFloat() not yet implemented.");
    }

    public void writeDouble(double v) {

        throw new UnsupportedOperationException("Method writeDouble() not yet implemented.");
    }

    public void writeBytes(String s) {

        // writeBytes, writeChars and writeUTF all store the same string value, so any of them
        // pairs with readUTF.
        Win32Registry.writeString(handle, keyPrefix
                + writeIndex++, s);
    }

    public void writeChars(String s) {

        Win32Registry.writeString(handle, keyPrefix
                + writeIndex++, s);
    }

    public void writeUTF(String str) {

        Win32Registry.writeString(handle, keyPrefix
                + writeIndex++, str);
    }
}
