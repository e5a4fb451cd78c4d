/*
 * Declares the ringer-request message family, ID 2563, and supplies the proxy that forwards
 * ringerCompleted calls into a given sink.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class IMediaRingerRequestListener$Family extends MessageFamily {

    IMediaRingerRequestListener$Family() {
    }

    public short getID() {
        return 2563;
    }

    public Proxy createProxy(MessageSink2 sink) {
        return new IMediaRingerRequestListener$Proxy(sink);
    }
}
