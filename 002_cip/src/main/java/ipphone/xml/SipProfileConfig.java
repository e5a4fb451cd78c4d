/*
 * Holds the values of one SIP profile as thirty-two final fields fixed by a single positional
 * constructor, plus three sections that are filled in later. XmlSipConfigObject.initSipProfile
 * builds the object, and its setSipProxies, setSipStack and setSipCallFeatures then attach the
 * proxy, stack and call-feature parts. Those three fields stay null until the matching setter has
 * run. Nothing here checks or converts a value; each arrives already narrowed to its field type.
 */
package ipphone.xml;

/**
 * The SIP profile of a parsed configuration (XmlSipConfigObject.initSipProfile), with its proxies,
 * stack and call features; cip.cfg.SipConfigHandler reads the fields.
 */
public final class SipProfileConfig
{
    public final int autoAnswerTimer;
    public final boolean autoAnswerAltBehavior;
    public final boolean autoAnswerOverride;
    /**
     * The caller picks narrow types such as short and byte and must cast before the call. A byte
     * holds only -128 to 127, so a value such as 200 cast to byte is stored as -56.
     */
    public final short dscpForAudio;
    public final boolean enableVad;
    public final String preferredCodec;
    public final int voipControlPort;
    public final boolean natEnabled;
    public final String natAddress;
    public final boolean natReceivedProcessing;
    public final String softkeyFile;
    public final short dtmfAvtPayload;
    public final byte dtmfDbLevel;
    public final String dtmfOutOfBand;
    public final String dynDnsAddr1;
    public final String dynDnsAddr2;
    public final String dynTftpAddr;
    public final boolean alwaysUsePrimeLine;
    public final boolean alwaysUsePrimeLineVoicemail;
    public final short ringSettingBusyStationPolicy;
    public final String dialTemplate;
    public final short kpml;
    public final String phoneLabel;
    public final byte stutterMsgWaiting;
    public final boolean callStats;
    public final int offhookToFirstDigitTimer;
    public final int toneOnHoldTimer;
    public final short silentPeriod;
    /**
     * The constructor does not relate the two ends of the media port range, so any ordering or
     * range rule is left to the caller and the reader.
     */
    public final int startMediaPort;
    public final int stopMediaPort;
    public final boolean xferOnHookEnabled;
    public final String externalNumberMask;

    /**
     * Every argument is positional, and many neighbours share a type (runs of booleans and of
     * Strings), so a call that swaps two of them still compiles. The order here must match the
     * order in which initSipProfile passes them.
     */
    public SipProfileConfig(
            int autoAnswerTimer,
            boolean autoAnswerAltBehavior,
            boolean autoAnswerOverride,
            short dscpForAudio,
            boolean enableVad,
            String preferredCodec,
            int voipControlPort,
            boolean natEnabled,
            String natAddress,
            boolean natReceivedProcessing,
            String softkeyFile,
            short dtmfAvtPayload,
            byte dtmfDbLevel,
            String dtmfOutOfBand,
            String dynDnsAddr1,
            String dynDnsAddr2,
            String dynTftpAddr,
            boolean alwaysUsePrimeLine,
            boolean alwaysUsePrimeLineVoicemail,
            short ringSettingBusyStationPolicy,
            String dialTemplate,
            short kpml,
            String phoneLabel,
            byte stutterMsgWaiting,
            boolean callStats,
            int offhookToFirstDigitTimer,
            int toneOnHoldTimer,
            short silentPeriod,
            int startMediaPort,
            int stopMediaPort,
            boolean xferOnHookEnabled,
            String externalNumberMask)
    {
        this.autoAnswerTimer = autoAnswerTimer;
        this.autoAnswerAltBehavior = autoAnswerAltBehavior;
        this.autoAnswerOverride = autoAnswerOverride;
        this.dscpForAudio = dscpForAudio;
        this.enableVad = enableVad;
        this.preferredCodec = preferredCodec;
        this.voipControlPort = voipControlPort;
        this.natEnabled = natEnabled;
        this.natAddress = natAddress;
        this.natReceivedProcessing = natReceivedProcessing;
        this.softkeyFile = softkeyFile;
        this.dtmfAvtPayload = dtmfAvtPayload;
        this.dtmfDbLevel = dtmfDbLevel;
        this.dtmfOutOfBand = dtmfOutOfBand;
        this.dynDnsAddr1 = dynDnsAddr1;
        this.dynDnsAddr2 = dynDnsAddr2;
        this.dynTftpAddr = dynTftpAddr;
        this.alwaysUsePrimeLine = alwaysUsePrimeLine;
        this.alwaysUsePrimeLineVoicemail = alwaysUsePrimeLineVoicemail;
        this.ringSettingBusyStationPolicy = ringSettingBusyStationPolicy;
        this.dialTemplate = dialTemplate;
        this.kpml = kpml;
        this.phoneLabel = phoneLabel;
        this.stutterMsgWaiting = stutterMsgWaiting;
        this.callStats = callStats;
        this.offhookToFirstDigitTimer = offhookToFirstDigitTimer;
        this.toneOnHoldTimer = toneOnHoldTimer;
        this.silentPeriod = silentPeriod;
        this.startMediaPort = startMediaPort;
        this.stopMediaPort = stopMediaPort;
        this.xferOnHookEnabled = xferOnHookEnabled;
        this.externalNumberMask = externalNumberMask;
    }

    /**
     * Unlike the fields above, these are not final. XmlSipConfigObject assigns each one later
     * (setSipProxies, setSipStack, setSipCallFeatures) and replaces it on a repeated call. Each is
     * null before its setter runs, so readers must allow for null.
     */
    public SipProxiesConfig sipProxies;
    public SipStackConfig sipStack;
    public SipCallFeaturesConfig callFeatures;
}
