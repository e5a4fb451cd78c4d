/*
 * Client-side stub for the media streaming interface: every method turns its call into one
 * IMediaManagerStreaming$MediaInterfaceMessage tagged with an operation id, hands it to the sink
 * given at construction, then reads the outcome back from that same message. Nothing is kept
 * between calls except the sink held by the Proxy base, so calls are independent and share only
 * that sink. Primitive arguments are boxed as Integer, Short or Boolean, object arguments such as
 * CallHandle, arrays and enums are passed as they are, in each method's own parameter order, and
 * null is always the last constructor argument. Fifteen of the sixteen methods return the
 * message's short result, while openIngressChannel returns an int array taken from its result
 * object.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaManagerStreaming$Proxy
        extends Proxy
        implements IMediaManagerStreaming {
    /**
     * Operation codes carried in each message so the receiving side can tell the calls apart; the
     * values 1 to 16 are each used by exactly one method, and since the id is the only thing
     * separating operations they must stay distinct.
     */
    private static final short ID_OPEN_EGRESS_CHANNEL = 1;
    private static final short ID_CLOSE_EGRESS_CHANNEL = 2;
    private static final short ID_OPEN_INGRESS_CHANNEL = 3;
    private static final short ID_CLOSE_INGRESS_CHANNEL = 4;
    private static final short ID_OPEN_EGRESS_HOOT_CHANNEL = 5;
    private static final short ID_CLOSE_EGRESS_HOOT_CHANNEL = 6;
    private static final short ID_OPEN_INGRESS_HOOT_CHANNEL = 7;
    private static final short ID_CLOSE_INGRESS_HOOT_CHANNEL = 8;

    /**
     * Tone, speaker and mic mode, channel reservation and DTMF configuration continue the same
     * numbering from 9 to 16.
     */
    private static final short ID_START_TONE = 9;
    private static final short ID_START_CUSTOM_TONE = 10;
    private static final short ID_STOP_TONE = 11;
    private static final short ID_SET_SPEAKER_MODE = 12;
    private static final short ID_SET_MIC_MODE = 13;
    private static final short ID_RESERVE_CHANNEL = 14;
    private static final short ID_RELEASE_CHANNEL = 15;
    private static final short ID_SET_DTMF_CONFIG = 16;

    /**
     * The sink receives every message this proxy builds; the Proxy base stores it and each call
     * reads it back through getSink().
     */
    public IMediaManagerStreaming$Proxy(MessageSink2 sink) {
        super(sink);
    }

    /**
     * Sends the stream id as the single boxed parameter; the short result is widened to the int
     * return type.
     */
    public int setDtmfConfig(int streamId) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message = new IMediaManagerStreaming$MediaInterfaceMessage(this, ID_SET_DTMF_CONFIG, new Integer(streamId), null);
        // The reply is read from this same message object, so it is only read after the sink has
        // been given the message.
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * Packs media id, channel id, mode and gain in that order, keeping gain as a Short.
     */
    public int reserveChannel(int mediaId, int channelId, int mode, short gain) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_RESERVE_CHANNEL, new Integer(mediaId), new Integer(channelId), new Integer(mode),
                        new Short(gain), null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * Same layout as reserveChannel without the gain.
     */
    public int releaseChannel(int mediaId, int channelId, int mode) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_RELEASE_CHANNEL, new Integer(mediaId), new Integer(channelId), new Integer(mode),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * All seventeen arguments go into the message in declaration order; the corrNum, localKey and
     * remoteKey arrays and the mixing arguments are passed to the constructor directly, and the
     * short result is returned without widening because this method returns short.
     */
    public short openEgressChannel(int mediaId, int channelId, CallHandle callHandle, int mode, int sampleRate, short codec, int fptime, int[] corrNum, int duplex, int vad, short dlpt, short dtlpt, byte[] localKey, byte[] remoteKey, int cipher, MixingMode mixingMode, MixingParty parties) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_OPEN_EGRESS_CHANNEL, new Integer(mediaId), new Integer(channelId), callHandle, new Integer(mode), new Integer(sampleRate), new Short(codec), new Integer(fptime), corrNum, new Integer(duplex), new Integer(vad), new Short(dlpt), new Short(dtlpt), localKey, remoteKey, new Integer(cipher), mixingMode, parties,
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * The channel is named by media id, channel id and call handle plus mode, the same four
     * leading values openEgressChannel sends.
     */
    public int closeEgressChannel(int mediaId, int channelId, CallHandle callHandle, int mode) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_CLOSE_EGRESS_CHANNEL, new Integer(mediaId), new Integer(channelId), callHandle, new Integer(mode),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * Unlike openEgressChannel, codec comes before sampleRate here, vad is a Boolean and corrNum
     * is a single int, so the two open calls pack different layouts.
     */
    public int[] openIngressChannel(int mediaId, int channelId, CallHandle callHandle, int mode, short codec, int sampleRate, int fptime, boolean vad, int duplex, int corrNum, short dlpt, short dtlpt, byte[] localKey, byte[] remoteKey, int cipher, MixingMode mixingMode, MixingParty parties) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_OPEN_INGRESS_CHANNEL, new Integer(mediaId), new Integer(channelId), callHandle, new Integer(mode),
                        new Short(codec), new Integer(sampleRate), new Integer(fptime), new Boolean(vad),
                        new Integer(duplex), new Integer(corrNum), new Short(dlpt), new Short(dtlpt), localKey, remoteKey, new Integer(cipher), mixingMode, parties,
                        null);
        getSink().sinkMessage(message);
        // The result here is an IMediaManagerStreaming$OpenIngressObject rather than a short; its
        // channels array is returned, and a result of any other type fails the cast with
        // ClassCastException.
        return ((IMediaManagerStreaming$OpenIngressObject) message.getResult()).channels;
    }

    /**
     * Mirrors closeEgressChannel with the ingress operation id.
     */
    public int closeIngressChannel(int mediaId, int channelId, CallHandle callHandle, int mode) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_CLOSE_INGRESS_CHANNEL, new Integer(mediaId), new Integer(channelId), callHandle, new Integer(mode),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * Opens the HootNHoller egress channel with no call handle; loops stays a Short and flags an
     * Integer.
     */
    public int openHootNHollerEgressChannel(int mediaId, int channelId, int mode, int sampleRate, int fptime, short loops, int flags) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_OPEN_EGRESS_HOOT_CHANNEL, new Integer(mediaId), new Integer(channelId), new Integer(mode), new Integer(sampleRate),
                        new Integer(fptime), new Short(loops), new Integer(flags),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * Only media id and channel id identify the HootNHoller channel to close.
     */
    public int closeHootNHollerEgressChannel(int mediaId, int channelId) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_CLOSE_EGRESS_HOOT_CHANNEL, new Integer(mediaId), new Integer(channelId),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * Here codec follows fptime, a different position from openIngressChannel.
     */
    public int openHootNHollerIngressChannel(int mediaId, int channelId, int mode, int sampleRate, int fptime, short codec, boolean vad) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_OPEN_INGRESS_HOOT_CHANNEL, new Integer(mediaId), new Integer(channelId), new Integer(mode), new Integer(sampleRate), new Integer(fptime), new Short(codec), new Boolean(vad),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    public int closeHootNHollerIngressChannel(int mediaId, int channelId) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_CLOSE_INGRESS_HOOT_CHANNEL, new Integer(mediaId), new Integer(channelId),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * toneType and toneDirection travel as objects while loops and vad are boxed.
     */
    public int startTone(ToneType toneType, ToneDirection toneDirection, int loops, boolean vad) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_START_TONE, toneType, toneDirection, new Integer(loops),
                        new Boolean(vad), null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * The flag is sent under ID_SET_SPEAKER_MODE.
     */
    public int setMediaState(boolean mode) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_SET_SPEAKER_MODE, new Boolean(mode),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * Both flags are sent under ID_SET_MIC_MODE, mode first.
     */
    public int setMute(boolean mode, boolean vad) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_SET_MIC_MODE, new Boolean(mode), new Boolean(vad),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * numSteps, repeat and the three arrays are forwarded as given; this method does not compare
     * numSteps with the array lengths.
     */
    public int startCustomTone(short numSteps, short[] freqs, short repeat, short[] durs, short[] amps, ToneDirection toneDirection) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_START_CUSTOM_TONE, new Short(numSteps), freqs, new Short(repeat), durs, amps, toneDirection,
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }

    /**
     * The tone type and toneId together select what to stop.
     */
    public int stopTone(ToneType toneType, int toneId) throws MediaManagerException {
        IMediaManagerStreaming$MediaInterfaceMessage message =
                new IMediaManagerStreaming$MediaInterfaceMessage(
                        this, ID_STOP_TONE, toneType, new Integer(toneId),
                        null);
        getSink().sinkMessage(message);
        return message.getShortResult();
    }


}
