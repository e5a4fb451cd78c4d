/*
 * Gives TftpResponseListener messages family ID 0x0a03 and builds a TftpRegistration that queues
 * transfer results to the given sink.
 */
package cip.tftp;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

/**
 * Family of the TftpResponseListener queue proxies (TftpRegistration).
 */
final class TftpResponseDescriptor extends MessageFamily {

    public short getID() {
        return 0x0a03;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new TftpRegistration(sink);
    }
}
