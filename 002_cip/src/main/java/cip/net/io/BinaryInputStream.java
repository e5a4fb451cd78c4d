/*
 * Wraps an InputStream and builds shorts and ints from single-byte reads, low byte first; an
 * IOException and the end of the stream both become the unchecked SocketRuntimeException, so
 * callers need no throws clause.
 */
package cip.net.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads binary values, least significant byte first. The end of the stream or a failed read
 * throws SocketRuntimeException.
 */
public class BinaryInputStream extends FilterInputStream {

    public BinaryInputStream(InputStream in) {
        super(in);
    }

    public byte readByte() {
        try {
            int b = in.read();
            if (b < 0) {
                throw new SocketRuntimeException();
            }
            return (byte) b;
        } catch (IOException e) {
            throw new SocketRuntimeException();
        }
    }

    public short readShort() {
        // Java evaluates the left readByte first, so it supplies the low byte: bytes 0x34, 0x12
        // give 0x1234.
        return (short) ((readByte() & 0xff) | ((readByte() & 0xff) << 8));
    }

    public int readInt() {
        return (readShort() & 0xffff) | (readShort() << 16);
    }

    /** Fills the whole array. */
    public int read(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            // If the stream ends partway through, this throws and leaves the array partly filled.
            b[i] = readByte();
        }
        return b.length;
    }

    public int skipBytes(int n) {
        for (int i = 0; i < n; i++) {
            readByte();
        }
        // A negative count reads nothing and reports 0.
        return n < 0 ? 0 : n;
    }

    public int available() {
        try {
            return in.available();
        } catch (IOException e) {
            throw new SocketRuntimeException();
        }
    }
}
