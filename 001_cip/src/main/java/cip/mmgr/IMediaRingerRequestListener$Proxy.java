/*
 * Acts as a ringer-request listener for a sink: each ringerCompleted call becomes a family 2563
 * message with ID 1 carrying the request, matching the dispatcher's case 1.
 */
package cip.mmgr;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaRingerRequestListener$Proxy extends Proxy implements IMediaRingerRequestListener {

    private static final short ID_RINGER_COMPLETED = 1;

    public IMediaRingerRequestListener$Proxy(MessageSink2 sink) {
        super(sink);
    }

    public void ringerCompleted(MediaRingerRequest request) {
        getSink().sinkMessage(new Message(IMediaRingerRequestListener.FAMILY, this, ID_RINGER_COMPLETED, request));
    }
}
