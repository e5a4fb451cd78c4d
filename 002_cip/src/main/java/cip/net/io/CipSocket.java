/*
 * Opens a TCP socket either directly or through a proxying subclass, chosen by the connection type
 * passed to create.
 */
package cip.net.io;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class CipSocket extends Socket {

    public static final int TYPE_DIRECT = 0;
    public static final int TYPE_PROXY_1 = 1;
    public static final int TYPE_PROXY_2 = 2;
    public static final int TYPE_PROXY_3 = 3;
    public static final int TYPE_PROXY_4 = 4;

    /**
     * Ports outside 0 to 65535 throw IllegalArgumentException; any type other than TYPE_DIRECT
     * goes through ProxiedSocket with type and traffic class in ProxySettings.
     */
    public static CipSocket create(String host, int port, int tos, int type)
    throws IOException {
      if (port < 0 || port > 65535) {
        throw new IllegalArgumentException("port out range:" + port);
      }

      CipSocket sock = null;

      if (type == TYPE_DIRECT) {
        sock = new CipSocket(host, port, tos);
      } else {
        ProxySettings settings = new ProxySettings();
        settings.setProxyType(type);
        settings.setTrafficClass(tos);
        sock = new ProxiedSocket(host, port, settings);
      }

      return sock;
    }

    private CipSocket(String host, int port, int tos)
    throws IOException {
        try {
            // Traffic class is set before connect; on failure the socket is closed before the
            // exception is rethrown.
            setTrafficClass(tos);
            connect(new InetSocketAddress(host, port));
        }
        catch (IOException e) {
            close();
            throw e;
        }
    }

    protected CipSocket(ProxySettings proxy)
    throws SocketException {
        super(proxy);
    }
}
