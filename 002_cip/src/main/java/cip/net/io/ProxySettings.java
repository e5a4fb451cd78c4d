/*
 * Serves as a socket implementation whose connection lives in native code and is reached through
 * an int handle. connect asks NativeSecureSocketImpl.socketConnect for that handle, passing the
 * proxy type and traffic class set up to then. The streams read and write through the handle, and
 * close releases it. Server-side operations and urgent data throw SocketException.
 */
package cip.net.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.SocketOptions;

/**
 * The socket implementation of a secure (proxied) CipSocket: the connection is made and carried
 * by the native secure socket library, reached through a handle.
 */
public class ProxySettings extends SocketImpl {

    private int proxyType;
    private int trafficClass;
    /**
     * Returned by socketConnect; close treats only values above 0 as open and then stores -1, so a
     * second close does nothing.
     */
    private int handle;

    public void setProxyType(int type) {
        proxyType = type;
    }

    public void setTrafficClass(int tos) {
        trafficClass = tos;
    }

    /**
     * Nothing is created here; the native connection comes into being at connect.
     */
    protected void create(boolean stream) {
    }

    protected void connect(String host, int port) throws IOException {
        connect(new InetSocketAddress(host, port), 0);
    }

    protected void connect(InetAddress address, int port) throws IOException {
        connect(new InetSocketAddress(address, port), 0);
    }

    protected void connect(SocketAddress address, int timeout) throws IOException {
        // Any SocketAddress other than InetSocketAddress fails here with ClassCastException.
        InetSocketAddress target = (InetSocketAddress) address;
        // proxyType and trafficClass are read only here, so changing them after connect does not
        // affect the open connection.
        handle = NativeSecureSocketImpl.socketConnect(target.getHostString(), target.getPort(), proxyType, trafficClass);
        this.address = target.getAddress();
        this.port = target.getPort();
    }

    protected InputStream getInputStream() {
        return new SocketInputStream(handle);
    }

    protected OutputStream getOutputStream() {
        return new OutputStream() {
            public void write(int b) throws IOException {
                // Wrapping the single byte in a one-element array sends every write through
                // socketWrite.
                write(new byte[] {(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                NativeSecureSocketImpl.socketWrite(handle, b, off, len);
            }
        };
    }

    protected int available() {
        // Reports 0 whatever data the native side holds.
        return 0;
    }

    protected void close() {
        if (handle > 0) {
            NativeSecureSocketImpl.socketClose(handle);
            handle = -1;
        }
    }

    protected void bind(InetAddress host, int port) throws IOException {
        throw new SocketException("bind not supported");
    }

    protected void listen(int backlog) throws IOException {
        throw new SocketException("listen not supported");
    }

    protected void accept(SocketImpl s) throws IOException {
        throw new SocketException("accept not supported");
    }

    protected void sendUrgentData(int data) throws IOException {
        throw new SocketException("urgent data not supported");
    }

    public void setOption(int optID, Object value) {
        if (optID == SocketOptions.IP_TOS) {
            // The value must be an Integer; any other type throws ClassCastException.
            trafficClass = ((Integer) value).intValue();
        }
    }

    public Object getOption(int optID) {
        // IP_TOS is the only option answered; every other option ID returns null.
        return optID == SocketOptions.IP_TOS ? Integer.valueOf(trafficClass) : null;
    }
}
