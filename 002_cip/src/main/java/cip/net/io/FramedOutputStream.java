package cip.net.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects the bytes of one frame and sends them to the stream in a single write on flush().
 */
public class FramedOutputStream implements ByteSink {

    private final OutputStream out;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

    public FramedOutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        frame.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        frame.write(b, off, len);
    }

    public void flush() throws IOException {
        frame.writeTo(out);
        frame.reset();
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
