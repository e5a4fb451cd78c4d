/*
 * Defines the pan message family with ID 2571 and makes the proxy that turns panChanged calls into
 * messages for a sink.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class IMediaPanListener$Family extends MessageFamily {

    IMediaPanListener$Family() {
    }

    public short getID() {
        return 2571;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new IMediaPanListener$Proxy(sink);
    }
}
