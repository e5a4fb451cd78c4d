package cip.net.io;

import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the phone's native secure socket library (TLS connections addressed by an int
 * handle). Here each handle is a TLS socket of the Java runtime, checked against its default
 * trust store.
 */
final class NativeSecureSocketImpl {

    private static final Hashtable sockets = new Hashtable();
    private static int nextHandle = 1;

    private NativeSecureSocketImpl() {}

    static synchronized int socketConnect(String host, int port, int type, int tos) throws IOException {
        Socket socket = SSLSocketFactory.getDefault().createSocket(host, port);
        socket.setTrafficClass(tos);
        int handle = nextHandle++;
        sockets.put(Integer.valueOf(handle), socket);
        return handle;
    }

    /** Returns the count read, or -1 once the connection is closed or fails. */
    static int socketRead(int handle, byte[] b, int off, int len) {
        Socket socket = (Socket) sockets.get(Integer.valueOf(handle));
        try {
            return socket == null ? -1 : socket.getInputStream().read(b, off, len);
        } catch (IOException e) {
            return -1;
        }
    }

    static void socketWrite(int handle, byte[] b, int off, int len) throws IOException {
        Socket socket = (Socket) sockets.get(Integer.valueOf(handle));
        if (socket == null) {
            throw new IOException("Socket Closed");
        }
        socket.getOutputStream().write(b, off, len);
    }

    static void socketClose(int handle) {
        Socket socket = (Socket) sockets.remove(Integer.valueOf(handle));
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
