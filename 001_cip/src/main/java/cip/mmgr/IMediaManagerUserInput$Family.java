/*
 * Describes the user-input message family: the dispatcher compares against its id 0x0A01, and
 * createProxy wraps a sink in IMediaManagerUserInput$Proxy.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class IMediaManagerUserInput$Family extends MessageFamily {
    IMediaManagerUserInput$Family() {
    }

    public short getID() {
        return 0x0A01;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new IMediaManagerUserInput$Proxy(sink);
    }
}
