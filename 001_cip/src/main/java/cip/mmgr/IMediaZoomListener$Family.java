/*
 * Identifies the zoom message family as 2570 and builds the proxy that sends zoomChanged calls
 * into a sink.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class IMediaZoomListener$Family extends MessageFamily {

    IMediaZoomListener$Family() {
    }

    public short getID() {
        return 2570;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new IMediaZoomListener$Proxy(sink);
    }
}
