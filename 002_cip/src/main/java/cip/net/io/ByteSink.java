package cip.net.io;

import java.io.IOException;

/**
 * A destination of bytes, written in frames: the bytes go out on flush().
 */
public interface ByteSink {

    void write(int b) throws IOException;

    void write(byte[] b, int off, int len) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
