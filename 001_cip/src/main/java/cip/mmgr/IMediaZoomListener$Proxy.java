/*
 * Lets a sink act as a zoom listener: zoomChanged is wrapped in a zoom-family message with ID 1
 * carrying the zoom value, read back by the zoom dispatcher's case 1.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaZoomListener$Proxy extends Proxy
        implements IMediaZoomListener {

    private static final short ID_ZOOM = 1;

    public IMediaZoomListener$Proxy(MessageSink2 sink) {
        super(sink);
    }

    public void zoomChanged(KeyActionType zoom) {
        getSink().sinkMessage(new Message(IMediaZoomListener.FAMILY, this,
                ID_ZOOM, zoom));
    }
}
