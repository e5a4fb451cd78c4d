/*
 * Describes one configured line button with immutable public fields. The main constructor builds
 * two nested value objects from its arguments: the auto-answer pair and the four flags for
 * forwarded calls. The one-argument constructor fills an entry for a given button with fixed
 * defaults through the full constructor. The full constructor takes 26 values in field order and
 * stores them without checks.
 */
package ipphone.xml;

/**
 * A line button of a SIP configuration (XmlSipConfigObject.setSipLine; cip.cfg.SipConfigHandler
 * reads the fields).
 */
public final class SipLineEntry
{
    /** Auto answer of the line. */
    public static final class AutoAnswer
    {
        /**
         * The values are stored as passed. The meaning of enabled and mode is left to the readers
         * of the fields.
         */
        public final byte enabled;
        public final String mode;

        /**
         * The constructor is package-private, so code outside ipphone.xml receives these objects
         * only through a SipLineEntry.
         */
        AutoAnswer(byte enabled, String mode)
        {
            this.enabled = enabled;
            this.mode = mode;
        }
    }

    /** What a forwarded call shows of its caller. */
    public static final class ForwardCallerId
    {
        public final boolean callerName;
        public final boolean callerNumber;
        public final boolean redirectedNumber;
        public final boolean dialedNumber;

        /**
         * Like AutoAnswer, this can only be built inside ipphone.xml, here by the SipLineEntry
         * constructor.
         */
        ForwardCallerId(boolean callerName, boolean callerNumber, boolean redirectedNumber,
                        boolean dialedNumber)
        {
            this.callerName = callerName;
            this.callerNumber = callerNumber;
            this.redirectedNumber = redirectedNumber;
            this.dialedNumber = dialedNumber;
        }
    }

    /**
     * The short button number is the only value the one-argument constructor takes from its
     * caller.
     */
    public final short button;
    public final int featureId;
    public final int lineIndex;
    public final String featureLabel;
    public final String speedDialNumber;
    public final String serviceUri;
    public final String proxy;
    public final int port;
    public final String name;
    public final String displayName;
    public final AutoAnswer autoAnswer;
    public final byte callWaiting;
    public final String authName;
    public final String authPassword;
    public final boolean sharedLine;
    public final byte messageWaitingLampPolicy;
    public final byte messageWaitingAmwiPolicy;
    public final byte ringSettingIdle;
    public final byte ringSettingActive;
    public final String contact;
    public final ForwardCallerId forwardCallerId;
    public final String messagesNumber;

    /** An empty button (feature 255). */
    public SipLineEntry(short button)
    {
        // Defaults: line index 0, port 5060, lamp policy -1, the other byte settings 0, and
        // sharedLine false. callerName and dialedNumber are true, callerNumber and
        // redirectedNumber false, and every string is empty.
        this(button, 255, 0, "", "", "", "", 5060, "", "", (byte) 0, "", (byte) 0, "", "", false,
             (byte) -1, (byte) 0, (byte) 0, (byte) 0, "", true, false, false, true, "");
    }

    public SipLineEntry(short button, int featureId, int lineIndex, String featureLabel,
                        String speedDialNumber, String serviceUri, String proxy, int port,
                        String name, String displayName, byte autoAnswerEnabled,
                        String autoAnswerMode, byte callWaiting, String authName,
                        String authPassword, boolean sharedLine, byte messageWaitingLampPolicy,
                        byte messageWaitingAmwiPolicy, byte ringSettingIdle,
                        byte ringSettingActive, String contact, boolean callerName,
                        boolean callerNumber, boolean redirectedNumber, boolean dialedNumber,
                        String messagesNumber)
    {
        this.button = button;
        this.featureId = featureId;
        this.lineIndex = lineIndex;
        this.featureLabel = featureLabel;
        this.speedDialNumber = speedDialNumber;
        this.serviceUri = serviceUri;
        this.proxy = proxy;
        this.port = port;
        this.name = name;
        this.displayName = displayName;
        // A new nested object is made for each entry, so autoAnswer and forwardCallerId are never
        // null and never shared between entries.
        this.autoAnswer = new AutoAnswer(autoAnswerEnabled, autoAnswerMode);
        this.callWaiting = callWaiting;
        this.authName = authName;
        this.authPassword = authPassword;
        this.sharedLine = sharedLine;
        this.messageWaitingLampPolicy = messageWaitingLampPolicy;
        this.messageWaitingAmwiPolicy = messageWaitingAmwiPolicy;
        this.ringSettingIdle = ringSettingIdle;
        this.ringSettingActive = ringSettingActive;
        this.contact = contact;
        // The four booleans pass on in the same order as the ForwardCallerId fields. Swapping two
        // of them at a call site still compiles.
        this.forwardCallerId = new ForwardCallerId(callerName, callerNumber, redirectedNumber,
                                                   dialedNumber);
        this.messagesNumber = messagesNumber;
    }
}
