/*
 * Extends the parsed configuration with SIP data: the device protocol values fixed at
 * construction, a SIP call manager list, eight line buttons, a SIP profile with its proxy, stack
 * and call-feature sections, and NTP and do-not-disturb settings. A handler fills it by calling
 * the setters, and the order matters. initSipProfile must run before setSipProxies,
 * setSipCallFeatures and setSipStack, because each of those attaches to the profile it made.
 * setCallAgentInfo and setCommonProfile both keep a SIP copy of what they are given and pass the
 * same values on to the base class.
 */
package ipphone.xml;

/**
 * A parsed configuration with its SIP parts (built by cip.cfg.ConfigFactory.createSipConfig and
 * filled by cip.cfg.SipConfigHandler.applyConfig, which also reads it).
 */
public class XmlSipConfigObject extends XmlConfigObject
{
    /** The eight line buttons, each empty (feature 255) until setSipLine fills it. */
    public static final class SipLines
    {
        public final SipLineEntry[] lines = new SipLineEntry[8];

        /**
         * Every slot gets an entry up front, so lines never holds null and readers need not check
         * for it.
         */
        SipLines()
        {
            for (int i = 0; i < lines.length; i++) {
                // Buttons are numbered from 1 while slots count from 0, so slot 0 gets button 1
                // and slot 7 gets button 8.
                lines[i] = new SipLineEntry((short) (i + 1));
            }
        }
    }

    public final String deviceProtocol;
    public final byte transportLayerProtocol;
    public final int connMonitorDuration;
    /**
     * Filled through setCallAgentInfo, which indexes it with the count kept by the base class.
     */
    public final CallManagerEntry[] callManagers = CallManagerEntry.list();
    public final SipLines sipLines = new SipLines();
    /**
     * Null until initSipProfile runs. setSipProxies, setSipCallFeatures and setSipStack
     * dereference it, so calling any of them first throws NullPointerException.
     */
    public SipProfileConfig sipProfile;
    public boolean disableLocalSpeedDial;
    public boolean backgroundImageAccess;
    public int blfMode;
    /**
     * The NTP fields start as empty strings, so a reader sees "" rather than null when setNTPInfo
     * never runs.
     */
    public String ntpAddr1 = "";
    public String ntpMode1 = "";
    public String ntpAddr2 = "";
    public String ntpMode2 = "";
    /**
     * Both stay 0 until setDNDConfig runs.
     */
    public int dndReminderTimer;
    public byte dndCallAlert;

    public XmlSipConfigObject(int deviceSecurityMode, int dscpForCm2Dvce, int dscpForConfig,
                              int dscpForServices, int callLogBlfEnabled, String deviceProtocol,
                              byte transportLayerProtocol, int connMonitorDuration)
    {
        super(deviceSecurityMode, dscpForCm2Dvce, dscpForConfig, dscpForServices, callLogBlfEnabled);
        this.deviceProtocol = deviceProtocol;
        this.transportLayerProtocol = transportLayerProtocol;
        this.connMonitorDuration = connMonitorDuration;
    }

    /** Also keeps the call manager as a SIP entry: priority, SIP port, secure port, name. */
    public void setCallAgentInfo(int priority, int sipPort, int secureSipPort, String name)
    {
        // The slot is callManagerCount as it stands before super.setCallAgentInfo runs. This
        // method does not advance the count itself, so the write has to come before the super
        // call. Once the count reaches the list's length the SIP entry is skipped, though the base
        // class still gets the values.
        if (callManagerCount < callManagers.length) {
            callManagers[callManagerCount] = new CallManagerEntry(priority, sipPort, secureSipPort, name);
        }
        super.setCallAgentInfo(priority, sipPort, secureSipPort, name);
    }

    /** Also keeps the background image access flag and the BLF mode of the common profile. */
    public void setCommonProfile(String phonePassword, String defaultBackground,
                                 boolean backgroundImageAccess, byte callLogBlfEnabled)
    {
        // The base class gets the values first. This copy keeps the flag and widens the byte to
        // int with its sign, so (byte) 2 becomes 2 and (byte) -1 becomes -1.
        super.setCommonProfile(phonePassword, defaultBackground, backgroundImageAccess, callLogBlfEnabled);
        this.backgroundImageAccess = backgroundImageAccess;
        this.blfMode = callLogBlfEnabled;
    }

    public void setNTPInfo(String addr1, String mode1, String addr2, String mode2)
    {
        // Each call replaces all four values, with null as well if null is passed.
        ntpAddr1 = addr1;
        ntpMode1 = mode1;
        ntpAddr2 = addr2;
        ntpMode2 = mode2;
    }

    public void setDNDConfig(int reminderTimer, byte callAlert)
    {
        dndReminderTimer = reminderTimer;
        dndCallAlert = callAlert;
    }

    public void initSipProfile(int autoAnswerTimer, boolean autoAnswerAltBehavior,
            boolean autoAnswerOverride, short dscpForAudio, boolean enableVad,
            String preferredCodec, int voipControlPort, boolean natEnabled, String natAddress,
            boolean natReceivedProcessing, String softkeyFile, short dtmfAvtPayload,
            byte dtmfDbLevel, String dtmfOutOfBand, String dynDnsAddr1, String dynDnsAddr2,
            String dynTftpAddr, boolean alwaysUsePrimeLine, boolean alwaysUsePrimeLineVoicemail,
            short ringSettingBusyStationPolicy, String dialTemplate, short kpml, String phoneLabel,
            byte stutterMsgWaiting, boolean callStats, int offhookToFirstDigitTimer,
            int toneOnHoldTimer, short silentPeriod, int startMediaPort, int stopMediaPort,
            boolean xferOnHookEnabled, String externalNumberMask)
    {
        // Each call builds a fresh profile. Calling this again after the section setters therefore
        // loses the proxies, stack and call features attached to the earlier profile.
        sipProfile = new SipProfileConfig(autoAnswerTimer, autoAnswerAltBehavior,
                autoAnswerOverride, dscpForAudio, enableVad, preferredCodec, voipControlPort,
                natEnabled, natAddress, natReceivedProcessing, softkeyFile, dtmfAvtPayload,
                dtmfDbLevel, dtmfOutOfBand, dynDnsAddr1, dynDnsAddr2, dynTftpAddr,
                alwaysUsePrimeLine, alwaysUsePrimeLineVoicemail, ringSettingBusyStationPolicy,
                dialTemplate, kpml, phoneLabel, stutterMsgWaiting, callStats,
                offhookToFirstDigitTimer, toneOnHoldTimer, silentPeriod, startMediaPort,
                stopMediaPort, xferOnHookEnabled, externalNumberMask);
    }

    public void setSipProxies(String backup, int backupPort, String emergency, int emergencyPort,
                              String outbound, int outboundPort, boolean registerWithProxy)
    {
        // Replaces any earlier proxy section of the current profile.
        sipProfile.sipProxies = new SipProxiesConfig(backup, backupPort, emergency, emergencyPort,
                outbound, outboundPort, registerWithProxy);
    }

    public void setSipCallFeatures(boolean confJoinEnable, boolean localCfwdEnable,
            String callForwardUri, String callPickupUri, String callPickupListUri,
            String callPickupGroupUri, String meetMeServiceUri, String abbrDialServiceUri,
            boolean rfc2543Hold, byte autoComplete, byte callHoldRingback,
            boolean semiAttendedTransfer, byte anonymousCallBlock, byte callerIdBlocking,
            byte dndControl, boolean remoteCcEnabled, boolean retainForwardInformation)
    {
        // Like the other section setters, this needs initSipProfile to have run, and it replaces
        // any earlier section.
        sipProfile.callFeatures = new SipCallFeaturesConfig(confJoinEnable, localCfwdEnable,
                callForwardUri, callPickupUri, callPickupListUri, callPickupGroupUri,
                meetMeServiceUri, abbrDialServiceUri, rfc2543Hold, autoComplete, callHoldRingback,
                semiAttendedTransfer, anonymousCallBlock, callerIdBlocking, dndControl,
                remoteCcEnabled, retainForwardInformation);
    }

    public void setSipStack(int inviteRetx, int retx, int inviteExpires, int registerExpires,
            int registerDelta, int keepaliveExpires, int subscribeExpires, int subscribeDelta,
            int timerT1, int timerT2, int maxRedirects, boolean remotePartyId, String userInfo)
    {
        sipProfile.sipStack = new SipStackConfig(inviteRetx, retx, inviteExpires, registerExpires,
                registerDelta, keepaliveExpires, subscribeExpires, subscribeDelta, timerT1, timerT2,
                maxRedirects, remotePartyId, userInfo);
    }

    /** Fills line button level (0 to 7). */
    public void setSipLine(int level, short button, int featureId, int lineIndex,
            String featureLabel, String speedDialNumber, String serviceUri, String proxy, int port,
            String name, String displayName, byte autoAnswerEnabled, String autoAnswerMode,
            byte callWaiting, String authName, String authPassword, boolean sharedLine,
            byte messageWaitingLampPolicy, byte messageWaitingAmwiPolicy, byte ringSettingIdle,
            byte ringSettingActive, String contact, boolean callerName, boolean callerNumber,
            boolean redirectedNumber, boolean dialedNumber, String messagesNumber)
    {
        // level picks the slot directly, so values outside 0 to 7 throw
        // ArrayIndexOutOfBoundsException. The new entry replaces the pre-filled one. Its button
        // comes from the button argument rather than from level, so it need not equal level + 1.
        sipLines.lines[level] = new SipLineEntry(button, featureId, lineIndex, featureLabel,
                speedDialNumber, serviceUri, proxy, port, name, displayName, autoAnswerEnabled,
                autoAnswerMode, callWaiting, authName, authPassword, sharedLine,
                messageWaitingLampPolicy, messageWaitingAmwiPolicy, ringSettingIdle,
                ringSettingActive, contact, callerName, callerNumber, redirectedNumber,
                dialedNumber, messagesNumber);
    }
}
