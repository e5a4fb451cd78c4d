package cip.callagent;

import app.StateId;
import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;
import ipphone.xml.XmlWritable;

/**
 * Fixed set of states compared by identity. Each state carries a weight that Line adds up to rank
 * a line by its active call.
 */
public final class CallState extends StateId
    implements XmlWritable
{

    public final boolean isEstablished()
    {
        // Outgoing states plus CONNECTED. WHISPER counts as talking but not as established, and
        // CONNECTED counts as established but not as talking.
        return isOutgoing() || this == CONNECTED;
    }

    public final boolean isOutgoing()
    {
        return this == OFFHOOK || this == DIALING || this == PROCEEDING || this == RINGOUT;
    }

    public final boolean isConnected()
    {
        return this == CONNECTED;
    }

    public final boolean isTalking()
    {
        return isOutgoing() || this == WHISPER;
    }

    /** Rank of the state (first part's name): its weight; the pool shows the call of highest order. */
    public final int getOrder()
    {
        return weight;
    }

    /** Media flows (or early media may) in this state. */
    public final boolean isMedia()
    {
        return this == CONNECTED || this == WHISPER || this == RINGOUT;
    }

    /** The call's security indication applies in this state (where media flows). */
    public final boolean isSecure()
    {
        return isMedia();
    }

    /** The call is shown on the display in this state. */
    public final boolean isDisplayable()
    {
        return this != INACTIVE;
    }

    /** A call in progress on this phone (first part's name): dialing through connected, not plain off hook. */
    public final boolean isActive()
    {
        return this == DIALING || this == PROCEEDING || this == RINGOUT || this == CONNECTED || this == WHISPER;
    }

    /** The phone is off hook for this call (first part's name): the outgoing states. */
    public final boolean isOffhook()
    {
        return isOutgoing();
    }

    private CallState(String name, int weight)
    {
        super(name);
        xmlElement = new CallStateXml(this);
        this.weight = weight;
    }

    public final int getCode()
    {
        return getValue();
    }

    final int getWeight()
    {
        return weight;
    }

    static int getBaseWeight()
    {
        // Same value as WEIGHT_BASE: 0x480000 = 9 << 19, one step above the highest state weight
        // 0x400000 (8 << 19). Line gives this weight to calls that rang in.
        return 0x480000;
    }

    // unknown values fall back to INACTIVE
    public static CallState fromValue(int value)
    {
        // The first matching code wins, so if two states ever share a code the later one can never
        // be returned.
        if(value == INACTIVE.getCode())
            return INACTIVE;
        if(value == OFFHOOK.getCode())
            return OFFHOOK;
        if(value == DIALING.getCode())
            return DIALING;
        if(value == PROCEEDING.getCode())
            return PROCEEDING;
        if(value == RINGOUT.getCode())
            return RINGOUT;
        if(value == RINGIN.getCode())
            return RINGIN;
        if(value == CONNECTED.getCode())
            return CONNECTED;
        if(value == REMOTE_IN_USE.getCode())
            return REMOTE_IN_USE;
        if(value == LOCAL_HOLD.getCode())
            return LOCAL_HOLD;
        if(value == REMOTE_HOLD.getCode())
            return REMOTE_HOLD;
        if(value == CLAIMED.getCode())
            return CLAIMED;
        if(value == HOLD_REVERTED.getCode())
            return HOLD_REVERTED;
        if(value == WHISPER.getCode())
            return WHISPER;
        else
            return INACTIVE;
    }

    public void toXml(SafeFileWriter writer)
    {
        writeState(writer, false);
    }

    /**
     * The flag only picks the element name: LineState when Line reports its whole line, CallState
     * for a single call.
     */
    public void writeState(SafeFileWriter writer, boolean asLineState)
    {
        String s;
        if(asLineState)
            s = "LineState";
        else
            s = "CallState";
        XmlWritable xmlwritable = new CallStateLabelXml(this, s);
        xmlwritable.toXml(writer);
    }

    /**
     * Weights are steps of 0x80000 (1 << 19). OFFHOOK, DIALING, PROCEEDING and CONNECTED tie at 8
     * steps, WHISPER is 1 step and INACTIVE is 0.
     */
    public static final CallState INACTIVE = new CallState("INACTIVE", 0);
    public static final CallState OFFHOOK = new CallState("OFFHOOK", 0x400000);
    public static final CallState DIALING = new CallState("DIALING", 0x400000);
    public static final CallState PROCEEDING = new CallState("PROCEEDING", 0x400000);
    public static final CallState RINGOUT = new CallState("RINGOUT", 0x380000);
    public static final CallState RINGIN = new CallState("RINGIN", 0x300000);
    public static final CallState CONNECTED = new CallState("CONNECTED", 0x400000);
    public static final CallState REMOTE_IN_USE = new CallState("REMOTEINUSE", 0x100000);
    public static final CallState LOCAL_HOLD = new CallState("LOCALHOLD", 0x200000);
    public static final CallState REMOTE_HOLD = new CallState("REMOTEHOLD", 0x180000);
    public static final CallState CLAIMED = new CallState("CLAIMED", 0x100000);
    public static final CallState HOLD_REVERTED = new CallState("HOLDREVERTED", 0x280000);
    public static final CallState WHISPER = new CallState("WHISPER", 0x80000);
    /** The state a line feature starts in (001 name): INACTIVE. */
    public static final CallState DEFAULT = INACTIVE;
    /**
     * The names the first part (SIP call states, call UI) gives these states. Each is the same
     * object as the state it names, so == comparisons work; where the first part told apart
     * states that the line model does not (e.g. CONFERENCED and CONNECTED), both are one state.
     */
    public static final CallState IDLE = INACTIVE, NONE = INACTIVE, CALL_NONE = INACTIVE, INIT = INACTIVE,
            DISCONNECTED = INACTIVE, CLEARED = INACTIVE, TERMINATING = INACTIVE, ERROR = INACTIVE;
    public static final CallState DIAL_TONE = OFFHOOK;
    public static final CallState SETUP = PROCEEDING;
    public static final CallState RING_OUT = RINGOUT, RINGBACK = RINGOUT, CONNECTING = RINGOUT;
    public static final CallState RING_IN = RINGIN, RINGING = RINGIN, ALERTING = RINGIN, OFFERING = RINGIN,
            WAITING = RINGIN;
    public static final CallState ESTABLISHED = CONNECTED, IN_CALL = CONNECTED, ANSWERED = CONNECTED,
            CONFERENCED = CONNECTED, TRANSFERRING = CONNECTED, RESUMING = CONNECTED;
    public static final CallState HOLD = LOCAL_HOLD, HELD = LOCAL_HOLD, HOLD_PENDING = LOCAL_HOLD,
            ALTERNATE_ACTIVE = LOCAL_HOLD;
    public static final CallState ALTERNATE = REMOTE_HOLD;
    public static final CallState HOLD_REVERTING = HOLD_REVERTED;
    public static final CallState OUTGOING = REMOTE_IN_USE, BRIDGED = REMOTE_IN_USE;
    private final int weight;
    private static final int WEIGHT_BASE = 0x480000;
    private static final int WEIGHT_SHIFT = 19;
    /**
     * These repeat the state weights in decimal, for example 4194304 = 0x400000 and 524288 =
     * 0x80000. Keep both in step.
     */
    private static final int WEIGHT_CONNECTED = 4194304;
    private static final int WEIGHT_RINGING = 3670016;
    private static final int WEIGHT_RING_IN = 3145728;
    private static final int WEIGHT_HOLD_REVERTED = 2621440;
    private static final int WEIGHT_ALERTING = 2097152;
    private static final int WEIGHT_REMOTE_HOLD = 1572864;
    private static final int WEIGHT_LOCAL_HOLD = 1048576;
    private static final int WEIGHT_HELD = 524288;
    private static final int WEIGHT_NONE = 0;
    private final TaggedXmlWriter xmlElement;


}
