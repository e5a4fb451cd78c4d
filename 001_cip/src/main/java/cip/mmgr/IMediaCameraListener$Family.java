/*
 * Names the camera message family with ID 2568 and builds, for a given sink, the proxy that sends
 * cameraChanged as messages.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class IMediaCameraListener$Family extends MessageFamily {

    IMediaCameraListener$Family() {
    }

    public short getID() {
        return 2568;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new IMediaCameraListener$Proxy(sink);
    }
}
