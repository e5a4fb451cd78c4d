package cip.tftp;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

/**
 * Family of the TftpRequest messages queued to the request dispatcher.
 */
final class TftpDescriptor extends MessageFamily {

    public short getID() {
        return 0x0a02;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new Proxy(sink);
    }
}
