package cip.net.io;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * A secure CipSocket, connected through its ProxySettings.
 */
class ProxiedSocket extends CipSocket {

    ProxiedSocket(String host, int port, ProxySettings settings) throws IOException {
        super(settings);
        connect(new InetSocketAddress(host, port));
    }
}
