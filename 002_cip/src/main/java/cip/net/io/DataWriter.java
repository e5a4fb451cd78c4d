/*
 * Turns shorts and ints into single-byte writes on the sink, low byte first, in the same byte
 * order that BinaryInputStream reads.
 */
package cip.net.io;

import java.io.IOException;

/**
 * Writes binary values to a ByteSink, least significant byte first.
 */
public class DataWriter {

    private final ByteSink out;

    public DataWriter(ByteSink out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        // The value goes to the sink unmasked; writeByte masks it to 0..255 first.
        out.write(b);
    }

    public void write(byte[] b) throws IOException {
        out.write(b, 0, b.length);
    }

    public void writeByte(int v) throws IOException {
        out.write(v & 0xff);
    }

    public void writeShort(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }

    public void writeInt(int v) throws IOException {
        // The low half is written, then the high half: 0x12345678 goes out as 78 56 34 12.
        writeShort(v);
        writeShort(v >>> 16);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
