/*
 * Acts as a pan listener for a sink: panChanged is sent as a pan-family message with ID 1, which
 * the pan dispatcher's case 1 reads back.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaPanListener$Proxy extends Proxy
        implements IMediaPanListener {

    private static final short ID_PAN = 1;

    public IMediaPanListener$Proxy(MessageSink2 sink) {
        super(sink);
    }

    public void panChanged(KeyActionType pan) {
        getSink().sinkMessage(new Message(IMediaPanListener.FAMILY, this,
                ID_PAN, pan));
    }
}
