/*
 * Acts as a camera listener for a sink: each cameraChanged call becomes a camera-family message
 * with ID 1 carrying the camera value, which the camera dispatcher reads back.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaCameraListener$Proxy extends Proxy implements IMediaCameraListener {

    private static final short ID_CAMERA = 1;

    public IMediaCameraListener$Proxy(MessageSink2 sink) {
        super(sink);
    }

    public void cameraChanged(KeyActionType camera) {
        getSink().sinkMessage(new Message(IMediaCameraListener.FAMILY, this, ID_CAMERA, camera));
    }
}
