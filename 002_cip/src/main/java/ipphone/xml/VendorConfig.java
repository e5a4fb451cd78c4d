/*
 * Holds one configuration's vendor settings as final fields. A single positional constructor sets
 * each one once and copies it without checking or conversion. The types are mixed: a few settings
 * stay text, most on/off and mode settings are bytes, and timers, volumes and some other numbers
 * are ints. How a value is read is therefore left to whoever reads the field.
 */
package ipphone.xml;

/**
 * The vendor section of a parsed configuration, as XmlConfigObject.setVendorConfig hands it on
 * (the 44 values in the order cip.cfg.ConfigHandler passes them; cip.cfg.VendorConfig reads the
 * fields).
 */
public final class VendorConfig
{
    /**
     * These three settings are kept as the raw text rather than as booleans, and this class does
     * not decide which spellings mean on.
     */
    public final String speakerDisable;
    public final String groupListenEnable;
    public final String headsetDisable;
    /**
     * Byte settings hold -128 to 127. The caller narrows each value before the call, so a larger
     * number arrives wrapped; for example, 130 is stored as -126.
     */
    public final byte forwardingDelay;
    public final byte pcPortMode;
    public final byte autoSelectLine;
    public final byte settingsRestriction;
    /**
     * deviceType is an int while the neighbouring settings are bytes, so it is not subject to byte
     * wrapping.
     */
    public final int deviceType;
    public final String ldapServer;
    public final byte garpDisabled;
    public final byte voiceVlanAccess;
    public final byte videoEnable;
    /**
     * The display schedule values (onDuration, displayOnTime, idleTimeout, activeDays) are kept as
     * unparsed text.
     */
    public final String onDuration;
    public final String displayOnTime;
    public final String idleTimeout;
    public final String activeDays;
    public final byte webAccessDisabled;
    public final String suppressCallerId;
    public final byte spanToPcPort;
    public final byte loggingDisplayLevel;
    public final String loadServer;
    public final byte recordingTone;
    public final int recordingToneLocalVolume;
    public final int recordingToneRemoteVolume;
    public final int recordingToneDuration;
    public final byte rtpControlProtocol;
    public final int moreKeyTimer;
    public final byte autoCallSelect;
    public final byte powerSave;
    public final byte deviceG722;
    public final byte peerFirmwareSharing;
    public final String logServer;
    public final byte headsetWideBandUi;
    public final byte handsetWideBandUi;
    public final byte headsetWideBandEnable;
    public final byte handsetWideBandLevel;
    public final byte cdpPcEnabled;
    public final byte cdpSwEnabled;
    public final byte lldpPcEnabled;
    public final byte lldpSwEnabled;
    public final byte powerPriority;
    public final String assetId;
    /**
     * ehookEnable is an int although most other on/off settings here are bytes, so a reader
     * comparing it must not assume byte range.
     */
    public final int ehookEnable;
    public final int displayRefreshRate;

    /**
     * The arguments are positional and include long runs of the same type, such as the nine bytes
     * from headsetWideBandUi to powerPriority. A shifted or swapped argument therefore still
     * compiles, so the call site must keep exactly this order.
     */
    public VendorConfig(
            String speakerDisable,
            String groupListenEnable,
            String headsetDisable,
            byte forwardingDelay,
            byte pcPortMode,
            byte autoSelectLine,
            byte settingsRestriction,
            int deviceType,
            String ldapServer,
            byte garpDisabled,
            byte voiceVlanAccess,
            byte videoEnable,
            String onDuration,
            String displayOnTime,
            String idleTimeout,
            String activeDays,
            byte webAccessDisabled,
            String suppressCallerId,
            byte spanToPcPort,
            byte loggingDisplayLevel,
            String loadServer,
            byte recordingTone,
            int recordingToneLocalVolume,
            int recordingToneRemoteVolume,
            int recordingToneDuration,
            byte rtpControlProtocol,
            int moreKeyTimer,
            byte autoCallSelect,
            byte powerSave,
            byte deviceG722,
            byte peerFirmwareSharing,
            String logServer,
            byte headsetWideBandUi,
            byte handsetWideBandUi,
            byte headsetWideBandEnable,
            byte handsetWideBandLevel,
            byte cdpPcEnabled,
            byte cdpSwEnabled,
            byte lldpPcEnabled,
            byte lldpSwEnabled,
            byte powerPriority,
            String assetId,
            int ehookEnable,
            int displayRefreshRate)
    {
        // Each value, including every String, is stored as passed, and a null is not replaced by a
        // default.
        this.speakerDisable = speakerDisable;
        this.groupListenEnable = groupListenEnable;
        this.headsetDisable = headsetDisable;
        this.forwardingDelay = forwardingDelay;
        this.pcPortMode = pcPortMode;
        this.autoSelectLine = autoSelectLine;
        this.settingsRestriction = settingsRestriction;
        this.deviceType = deviceType;
        this.ldapServer = ldapServer;
        this.garpDisabled = garpDisabled;
        this.voiceVlanAccess = voiceVlanAccess;
        this.videoEnable = videoEnable;
        this.onDuration = onDuration;
        this.displayOnTime = displayOnTime;
        this.idleTimeout = idleTimeout;
        this.activeDays = activeDays;
        this.webAccessDisabled = webAccessDisabled;
        this.suppressCallerId = suppressCallerId;
        this.spanToPcPort = spanToPcPort;
        this.loggingDisplayLevel = loggingDisplayLevel;
        this.loadServer = loadServer;
        this.recordingTone = recordingTone;
        this.recordingToneLocalVolume = recordingToneLocalVolume;
        this.recordingToneRemoteVolume = recordingToneRemoteVolume;
        this.recordingToneDuration = recordingToneDuration;
        this.rtpControlProtocol = rtpControlProtocol;
        this.moreKeyTimer = moreKeyTimer;
        this.autoCallSelect = autoCallSelect;
        this.powerSave = powerSave;
        this.deviceG722 = deviceG722;
        this.peerFirmwareSharing = peerFirmwareSharing;
        this.logServer = logServer;
        this.headsetWideBandUi = headsetWideBandUi;
        this.handsetWideBandUi = handsetWideBandUi;
        this.headsetWideBandEnable = headsetWideBandEnable;
        this.handsetWideBandLevel = handsetWideBandLevel;
        this.cdpPcEnabled = cdpPcEnabled;
        this.cdpSwEnabled = cdpSwEnabled;
        this.lldpPcEnabled = lldpPcEnabled;
        this.lldpSwEnabled = lldpSwEnabled;
        this.powerPriority = powerPriority;
        this.assetId = assetId;
        this.ehookEnable = ehookEnable;
        this.displayRefreshRate = displayRefreshRate;
    }
}
