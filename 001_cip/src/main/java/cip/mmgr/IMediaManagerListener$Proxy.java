/*
 * Stands in for a media-manager listener: each interface call becomes a media-manager family
 * message handed to the sink given at construction, with ints boxed as Integer and codecs as
 * Short. The IDs chosen here are the case labels IMediaManagerListener$Dispatcher switches on, so
 * the two must change together.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaManagerListener$Proxy extends Proxy implements IMediaManagerListener {

    private static final short ID_START_TONE = 1;
    private static final short ID_STOP_TONE = 2;
    private static final short ID_START_RINGER = 3;
    private static final short ID_STOP_RINGER = 4;
    private static final short ID_START_STREAM = 5;
    private static final short ID_STOP_STREAM = 6;

    public IMediaManagerListener$Proxy(MessageSink2 sink) {
        super(sink);
    }

    public void startTone(int toneNumber, int toneVolume, int totalAnnouncements) {
        // Example: startTone(3, 5, 2) sends ID 1 with Integers 3, 5 and 2 as parameters one to
        // three, and the dispatcher replays it as startTone(3, 5, 2).
        getSink().sinkMessage(
                new Message(IMediaManagerListener.FAMILY, this, ID_START_TONE, new Integer(toneNumber),
                                new Integer(toneVolume), new Integer(totalAnnouncements)));
    }

    public void stopTone(int toneNumber, int toneVolume) {
        getSink().sinkMessage(
                new Message(IMediaManagerListener.FAMILY, this, ID_STOP_TONE, new Integer(toneNumber),
                                new Integer(toneVolume)));
    }

    public void startRinger(int ringText, int ringVolume, int ringTimes) {
        getSink().sinkMessage(
                new Message(IMediaManagerListener.FAMILY, this, ID_START_RINGER, new Integer(ringText),
                                new Integer(ringVolume), new Integer(ringTimes)));
    }

    public void stopRinger() {
        // No parameters are attached, and the dispatcher reads none for ID 4.
        getSink().sinkMessage(new Message(IMediaManagerListener.FAMILY, this, ID_STOP_RINGER));
    }

    public void startStream(CallHandle callInfo, int streamReqType, int castType, String localAddr,
                            String remoteAddr, short localCodec, short remoteCodec, int localMediaPort,
                            int remoteMediaPort, int payloadType, int bandwidth, int jitterBuffer) {
        // Twelve values need the MediaManagerMessage subclass. localMediaPort goes in as rxPort
        // and remoteMediaPort as txPort, and the dispatcher reads them back into the same argument
        // slots. new String throws NullPointerException when localAddr or remoteAddr is null, so
        // both must be given.
        getSink().sinkMessage(
                new IMediaManagerListener$MediaManagerMessage(this, ID_START_STREAM, callInfo,
                                                              new Integer(streamReqType), new Integer(castType),
                                                              new String(localAddr), new String(remoteAddr),
                                                              new Short(localCodec), new Short(remoteCodec),
                                                              new Integer(localMediaPort),
                                                              new Integer(remoteMediaPort),
                                                              new Integer(payloadType), new Integer(bandwidth),
                                                              new Integer(jitterBuffer)));
    }

    public void stopStream(CallHandle callInfo) {
        getSink().sinkMessage(new Message(IMediaManagerListener.FAMILY, this, ID_STOP_STREAM, callInfo));
    }
}
