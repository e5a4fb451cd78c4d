package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Media commands are carried as messages of FAMILY. The proxy numbers startTone through stopStream
 * as message IDs 1 to 6, and the dispatcher must use the same numbers.
 */
public interface IMediaManagerListener extends cip.system.ServiceInterface {

    /**
     Stream direction for an ingress stream.
     */
    public static final int INGRESS_STREAM = 1;

    /**
     Stream direction for an egress stream.
     */
    public static final int EGRESS_STREAM = 2;

    /* Allowed cast types */
    public static final int UNICAST_STREAM = 1;
    /**
     * Cast types reuse the values 1 and 2 from the stream directions. Swapping the streamReqType
     * and castType arguments of startStream therefore goes unnoticed, since both are plain ints.
     */
    public static final int MULTICAST_STREAM = 2;
    
    /* Identifies the message family of this listener. */
    public final MessageFamily FAMILY = new IMediaManagerListener$Family();

    /**
     Used to play a named tone.
     @param toneNumber Tone to be played
     @param toneVolume Volume to play tone
     @param totalAnnouncements Number of times to repeat playing tone
     */
    public void startTone(int toneNumber, int toneVolume, int totalAnnouncements);

    /**
     Used to stop a named tone.
     @param toneNumber Tone to be stopped
     @param toneVolume Volume of the tone
     */
    public void stopTone(int toneNumber, int toneVolume);

    /**
     Used to invoke a ring text.
     @param ringText Ring text to be played
     @param ringVolume Ring text's volume
     @param ringTimes Number of times to repeat ring text
     */
    public void startRinger(int ringText, int ringVolume, int ringTimes);

    /**
     Stops playing ring text notification
     */
    public void stopRinger();

    /**
     Start a stream as defined by the parameters.
     
     @param callInfo The call information
     @param streamReqType Stream direction
     @param castType Type of cast (uni/multi)
     @param localAddr Local address
     @param remoteAddr Remote address of the stream
     @param localCodec Local codec for the stream
     @param remoteCodec Remote codec for the stream
     @param localMediaPort Local port for the stream
     @param remoteMediaPort Remote port for the stream
     @param payloadType Stream payload type
     */
    public void startStream(CallHandle callInfo, int streamReqType, int castType,
                            String localAddr, String remoteAddr, short localCodec,
                            short remoteCodec, int localMediaPort, int remoteMediaPort,
                            int payloadType, int bandwidth, int jitterBuffer);

    /**
     Stops the stream
     
     @param callInfo The call information
     */
    public void stopStream(CallHandle callInfo);

    /** The media model's name for startStream (same arguments). */
    default void onStreamOpened(CallHandle callInfo, int streamReqType, int castType,
                                String localAddr, String remoteAddr, short localCodec,
                                short remoteCodec, int localMediaPort, int remoteMediaPort,
                                int payloadType, int bandwidth, int jitterBuffer) {
        startStream(callInfo, streamReqType, castType, localAddr, remoteAddr, localCodec,
                    remoteCodec, localMediaPort, remoteMediaPort, payloadType, bandwidth, jitterBuffer);
    }

    /** The media model's name for stopStream. */
    default void onStreamClosed(CallHandle callInfo) {
        stopStream(callInfo);
    }
}
