/*
 * Gives TftpClient messages family ID 0x0a01 and builds a TftpClientProxy that queues calls to the
 * given sink.
 */
package cip.tftp;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

/**
 * Family of the TftpClient queue proxies.
 */
final class TftpClientDescriptor extends MessageFamily {

    public short getID() {
        return 0x0a01;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new TftpClientProxy(sink);
    }
}
