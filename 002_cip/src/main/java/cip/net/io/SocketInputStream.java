/*
 * Reads bytes from a native socket handle through NativeSecureSocketImpl, with close only marking
 * the handle invalid.
 */
package cip.net.io;

import java.io.IOException;
import java.io.InputStream;

class SocketInputStream extends InputStream {

    private int handle;
    private byte[] abyte;

    SocketInputStream(int i) {
        super();
        handle = i;
    }

    public int read(byte[] buff)
    throws IOException {
        return read(buff, 0, buff.length);
    }

    public int read(byte[] buff, int off, int len)
    throws IOException {
        // A zero-length read returns 0 even after close, since it comes before the handle check; a
        // handle of zero or less counts as closed.
        if (len == 0) {
            return 0;
        }
        if (handle <= 0) {
            throw new IOException("Socket Closed");
        }
        int i = NativeSecureSocketImpl.socketRead(handle, buff, off, len);
        // A native result of zero or less is reported as end of stream.
        if (i <= 0) {
            return -1;
        }
        return i;
    }

    public int read()
    throws IOException {
        abyte = new byte[1];
        int i = read(abyte, 0, 1);
        if (i <= 0) {
            return -1;
        }
        else {
            // Masks the byte to 0 to 255 so a byte value of -1 is not confused with end of stream.
            return abyte[0] & 0xff;
        }
    }

    public void close() {
        handle = -1;
    }

    protected void finalize() {
    }
}
