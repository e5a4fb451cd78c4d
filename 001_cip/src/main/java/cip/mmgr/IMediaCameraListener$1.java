package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink;
import cip.system.Proxy;

/**
 * Dispatchers match events by this ID, so each family needs its own value.
 */
public class IMediaCameraListener$1 extends MessageFamily {

    IMediaCameraListener$1() {
    }

    public short getID() {
        return 2568;
    }

    public Proxy createProxy(MessageSink sink) {
        return new IMediaCameraListener$Proxy(sink);
    }
}
