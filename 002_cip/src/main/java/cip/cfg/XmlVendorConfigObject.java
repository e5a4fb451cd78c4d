/*
 * Describes the vendor settings sub nodes of an XML config tree and reads them back with typed
 * getters. getXmlNodeMap adds one entry per sub node name to the parent's map, text settings as
 * XmlBoundedNode and numeric ones as XmlIntegerElement. Each getter asks XmlElement for its node
 * through getStringElement or getIntegerElement with the same name constant and, when that lookup
 * throws IllegalArgumentException, returns a fixed fallback instead of letting the exception
 * through. An instance is built only from a PathKey passed on to the parent constructor.
 */
package cip.cfg;

import ipphone.xml.PathKey;
import ipphone.xml.BaseItem;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

/**
 * This class holds an Xml node tree for the vendor settings.
 */
public final class XmlVendorConfigObject extends XmlElement
{
	// Sub Node names
	private static final String DIS_SPEAKER = "disableSpeaker";

	/**
	 * These names serve twice, as sub node keys in getXmlNodeMap and as the lookup keys of the
	 * getters, so changing one string changes both the mapped element and the getter that reads
	 * it.
	 */
	private static final String EN_GROUP_LISTEN = "enableGroupListen";

	private static final String DIS_SPEAKER_AND_HEADSET	= "disableSpeakerAndHeadset";

	private static final String FWD_DELAY = "forwardingDelay";

	private static final String PC_PORT = "pcPort";

	private static final String AUTO_SELECT_LINE_ENABLE = "autoSelectLineEnable";

	private static final String SETTING_ACCESS = "settingsAccess";

	private static final String	DEVICE_TYPE = "deviceType";

	private static final String	LDAP_SERVER	= "ldapServers";

	private static final String	GARP		= "garp";

	private static final String	VOICE_VLAN_ACCESS	= "voiceVlanAccess";

	private static final String	VIDEO_CAP	= "videoCapability";

	private static final String	DISPLAY_IDLE_TIMEOUT	= "displayIdleTimeout";

	private static final String	DAYS_DISPLAY_NOT_ACTIVE	= "daysDisplayNotActive";

	private static final String	DISPLAY_ON_DURATION	= "displayOnDuration";

	private static final String	DISPLAY_ON_TIME		= "displayOnTime";

	private static final String	WEB_ACCESS			= "webAccess";

	private static final String	SUPRESS_CALL_INFO	= "suppressCallInfoDisplay";

	private static final String	SPAN_TO_PC_PORT		= "spanToPCPort";

	private static final String	LOGGING_DISPLAY		= "loggingDisplay";

	private static final String	LOAD_SERVER	= "loadServer";

	private static final String	RECORDING_TONE	= "recordingTone";

	private static final String	RECORDING_TONE_LOCAL_VOLUME		= "recordingToneLocalVolume";

	private static final String	RECORDING_TONE_REMOTE_VOLUME	= "recordingToneRemoteVolume";

	private static final String	RECORDING_TONE_DURATION			= "recordingToneDuration";

	private static final String	RTCP							= "rtcp";

	private static final String	MORE_KEY_REVERSION_TIMER		= "moreKeyReversionTimer";

	private static final String	HEADSET_WIDEBAND_UICONTROL		= "headsetWidebandUIControl";

	private static final String	HANDSET_WIDEBAND_UICONTROL		= "handsetWidebandUIControl";

	private static final String	HEADSET_WIDEBAND_ENABLE			= "headsetWidebandEnable";

	private static final String	HANDSET_WIDEBAND_ENABLE			= "handsetWidebandEnable";

	private static final String	AUTO_CALL_SELECT				= "autoCallSelect";

	private static final String	DISPLAY_ON_WHEN_INCOMING_CALL	= "displayOnWhenIncomingCall";

	private static final String	G722CODEC_SUPPORT				= "g722CodecSupport";

	private static final String	PEER_FIRMWARE_SHARING			= "peerFirmwareSharing";

	private static final String	LOG_SERVER	= "logServer";

    private static final String  EHOOK_ENABLE = "ehookEnable";

    private static final String ENABLE_CDP_PC_PORT = "enableCdpPcPort";

    private static final String ENABLE_CDP_SW_PORT = "enableCdpSwPort";

    private static final String ASSET_ID = "lldpAssetId"; 

    private static final String ENABLE_LLDP_PC_PORT = "enableLldpPcPort";

    private static final String ENABLE_LLDP_SW_PORT = "enableLldpSwPort";

    private static final String LLDP_POWER_PRIORITY = "powerPriority";

    private static final String DIS_REFRESH_RATE = "displayRefreshRate";
    

	/**
	 * Returns the xml node list map
	 * 
	 * @return the node list
	 */
	@Override
    protected final BaseItem[] getXmlNodeMap()
    {
		// The vendor entries are joined to the parent's map through BaseItem.concat rather than
		// replacing it, so the inherited nodes stay mapped. In each entry the last argument is a
		// default, and the getters' fallbacks repeat it, for example 78 for displayRefreshRate and
		// 100 and 50 for the recording tone volumes, except displayOnTime, whose getter falls back
		// to 7:30 instead of 07:30. Text entries end with a string and numeric entries with an
		// int, and each getter calls the matching string or integer lookup.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
		{
				new XmlBoundedNode(DIS_SPEAKER, false, 0, 10, ""),
				new XmlBoundedNode(EN_GROUP_LISTEN, false, 0, 10, ""),
				new XmlBoundedNode(DIS_SPEAKER_AND_HEADSET, false, 0, 10, ""),
				new XmlIntegerElement(FWD_DELAY, false, 0, 255, 1),
				new XmlIntegerElement(PC_PORT, false, 0, 255, 0),
				new XmlIntegerElement(AUTO_SELECT_LINE_ENABLE, false, 0, 255, 0),
				new XmlIntegerElement(SETTING_ACCESS, false, 0, 255, 1),
				new XmlIntegerElement(DEVICE_TYPE, false, 0, Integer.MAX_VALUE, 0),
				new XmlBoundedNode(LDAP_SERVER, false, 0, 128, ""),
				new XmlIntegerElement(GARP, false, 0, 255, 0),
				new XmlIntegerElement(VOICE_VLAN_ACCESS, false, 0, 255, 0),
				new XmlIntegerElement(VIDEO_CAP, false, 0, 255, 0),
				new XmlBoundedNode(DISPLAY_IDLE_TIMEOUT, false, 0, 6, "1:00"),
				new XmlBoundedNode(DAYS_DISPLAY_NOT_ACTIVE, false, 0, 20, "1,7"),
				new XmlBoundedNode(DISPLAY_ON_DURATION, false, 0, 6, "10:30"),
				new XmlBoundedNode(DISPLAY_ON_TIME, false, 0, 6, "07:30"),
				new XmlIntegerElement(WEB_ACCESS, false, 0, 255, 0),
				new XmlBoundedNode(SUPRESS_CALL_INFO, false, 0, 6, "false"),
				new XmlIntegerElement(SPAN_TO_PC_PORT, false, 0, 255, 1),
				new XmlIntegerElement(LOGGING_DISPLAY, false, 0, 255, 1),
				new XmlBoundedNode(LOAD_SERVER, false, 0, 257, ""),
				new XmlIntegerElement(RECORDING_TONE, false, 0, 255, 0),
				new XmlIntegerElement(RECORDING_TONE_LOCAL_VOLUME, false, 0, Integer.MAX_VALUE, 100),
				new XmlIntegerElement(RECORDING_TONE_REMOTE_VOLUME, false, 0, Integer.MAX_VALUE, 50),
				new XmlIntegerElement(RECORDING_TONE_DURATION, false, 0, Integer.MAX_VALUE, 0),
				new XmlIntegerElement(RTCP, false, 0, 255, 0),
				new XmlIntegerElement(MORE_KEY_REVERSION_TIMER, false, 0, Integer.MAX_VALUE, 5),
				new XmlIntegerElement(HEADSET_WIDEBAND_UICONTROL, false, 0, Integer.MAX_VALUE, 0),
				new XmlIntegerElement(HANDSET_WIDEBAND_UICONTROL, false, 0, Integer.MAX_VALUE, 0),
				new XmlIntegerElement(HEADSET_WIDEBAND_ENABLE, false, 0, Integer.MAX_VALUE, 1),
				new XmlIntegerElement(HANDSET_WIDEBAND_ENABLE, false, 0, Integer.MAX_VALUE, 0),
				new XmlIntegerElement(AUTO_CALL_SELECT, false, 0, Integer.MAX_VALUE, 1),
				new XmlIntegerElement(DISPLAY_ON_WHEN_INCOMING_CALL, false, 0, Integer.MAX_VALUE, 0),
				new XmlIntegerElement(G722CODEC_SUPPORT, false, 0, 255, 0),
				new XmlIntegerElement(PEER_FIRMWARE_SHARING, false, 0, Integer.MAX_VALUE, 0),
				new XmlBoundedNode(LOG_SERVER, false, 0, 33, ""),
				new XmlIntegerElement(ENABLE_CDP_PC_PORT, false, 0, 255, 1),
				new XmlIntegerElement(ENABLE_CDP_SW_PORT, false, 0, 255, 1),
				new XmlIntegerElement(EHOOK_ENABLE, false, 0, 255, 0),
				new XmlIntegerElement(ENABLE_LLDP_PC_PORT, false, 0, 255, 1),
				new XmlIntegerElement(ENABLE_LLDP_SW_PORT, false, 0, 255, 1),
				new XmlBoundedNode(ASSET_ID, false, 0, 33, ""),
				new XmlIntegerElement(LLDP_POWER_PRIORITY, false, 0, 255, 0),
				new XmlIntegerElement(DIS_REFRESH_RATE, false, 0, 255, 78),
		});
    }


	/**
	 * method to get the disable speaker tag.
	 * @return the disable speaker string
	 */
	public final String getDisSpeaker()
	{
		// Starts at "" and resets to "" in the catch, so an IllegalArgumentException from the
		// lookup yields an empty string, the same value the node map lists as default.
		String strTemp = "";

		try {
			strTemp = getStringElement(DIS_SPEAKER);
		}
		catch (IllegalArgumentException e) {
			strTemp = "";
		}
		return strTemp;
	}


	/**
	 * Returns the group listen tag
	 */
	public final String getEnGroupListen()
	{
		// Same pattern as getDisSpeaker: the tag is read as text rather than a number, and ""
		// comes back when the lookup throws IllegalArgumentException.
		String strTemp = "";

		try {
			strTemp = getStringElement(EN_GROUP_LISTEN);
		}
		catch (IllegalArgumentException e) {
			strTemp = "";
		}
		return strTemp;
	}


	/**
	 * Returns the disable speaker and headset tag
	 */
	public final String getDisSpeakerAndHeadset()
	{
		// Read as text through getStringElement; the exception is swallowed and "" returned, so
		// callers cannot tell a failed lookup from an empty tag.
		String strTemp = "";

		try {
			strTemp = getStringElement(DIS_SPEAKER_AND_HEADSET);
		}
		catch (IllegalArgumentException e) {
			strTemp = "";
		}
		return strTemp;
	}
	

	/**
	 * method to return the forwarding delay tag.
	 * @return the forwarding delay integer
	 */
	public final int getFwdDelay()
	{
		// iTemp needs no initial value because both the try and the catch assign it; a failed
		// lookup gives 1, the node map default, not 0.
		int iTemp;

		try {
			iTemp = getIntegerElement(FWD_DELAY);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}


	/**
	 * @return the PC port setting
	 */
	public final int getPcPort()
	{
		// Falls back to 0 on IllegalArgumentException, matching the pcPort default in
		// getXmlNodeMap.
		int iTemp;

		try {
			iTemp = getIntegerElement(PC_PORT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}


	/**
	 * @return the auto select line setting
	 */
	public final int getAutoSelectLineEnable()
	{
		// 0 is returned when the auto select line node cannot be read.
		int iTemp;

		try {
			iTemp = getIntegerElement(AUTO_SELECT_LINE_ENABLE);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}


	/**
	 * @return the settings access setting
	 */
	public final int getSettingAccess()
	{
		// The fallback here is 1, matching the settingsAccess default in the node map.
		int iTemp;

		try {
			iTemp = getIntegerElement(SETTING_ACCESS);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}
	
	
	/**
	 * @return deviceType
	 */
	public final int getDeviceType()
	{
		// deviceType is mapped with Integer.MAX_VALUE as its fourth argument instead of 255, yet
		// the getter still falls back to 0.
		int iTemp;

		try {
			iTemp = getIntegerElement(DEVICE_TYPE);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}
	
	/**
	 * @return LdapServer
	 */
	public final String getLdapServer()
	{
		// The LDAP server setting is returned as one unparsed string, and "" is returned when the
		// lookup throws.
		String strTemp = "";

		try {
			strTemp = getStringElement(LDAP_SERVER);
		}
		catch (IllegalArgumentException e) {
			strTemp = "";
		}
		return strTemp;
	}


	/**
	 * @return garp
	 */
	public final int getGarp()
	{
		// A garp lookup that throws IllegalArgumentException yields 0, the node map default.
		int iTemp;

		try {
			iTemp = getIntegerElement(GARP);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return voiceVlanAccess
	 */
	public final int getVoiceVlanAccess()
	{
		// Falls back to 0 for voiceVlanAccess when the lookup throws.
		int iTemp;

		try {
			iTemp = getIntegerElement(VOICE_VLAN_ACCESS);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}
		
	
	/**
	 * @return videoCap
	 */
	public final int getVideoCap()
	{
		// Falls back to 0 when the videoCapability node cannot be read.
		int iTemp;

		try {
			iTemp = getIntegerElement(VIDEO_CAP);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}
	
	
	/**
	 * @return displayIdleTimeout
	 */
	public final String getDisplayIdleTimeout()
	{
		// Text value with "1:00" as both the starting value and the catch fallback, so a failed
		// lookup returns that text instead of an empty string.
		String strTemp = "1:00";
		
		try {
			strTemp = getStringElement(DISPLAY_IDLE_TIMEOUT);
		}
		catch (IllegalArgumentException e) {
			strTemp = "1:00";
		}
		return strTemp;
	}
	

	/**
	 * @return daysDisplayNotActive
	 */
	public final String getDaysDisplayNotActive()
	{
		// Returns the days text unparsed, for example "1,7"; the same "1,7" is used when the
		// lookup throws.
		String strTemp = "1,7";
		
		try {
			strTemp = getStringElement(DAYS_DISPLAY_NOT_ACTIVE);
		}
		catch (IllegalArgumentException e) {
			strTemp = "1,7";
		}
		return strTemp;
	}


	/**
	 * @return displayOnDuration
	 */
	public final String getDisplayOnDuration()
	{
		// Falls back to "10:30", the displayOnDuration default in the node map.
		String strTemp = "10:30";
		
		try {
			strTemp = getStringElement(DISPLAY_ON_DURATION);
		}
		catch (IllegalArgumentException e) {
			strTemp = "10:30";
		}
		return strTemp;
	}	

	
	/**
	 * @return displayOnTime
	 */
	public final String getDisplayOnTime()
	{
		// Falls back to "7:30" when the lookup throws IllegalArgumentException.
		String strTemp = "7:30";
		
		try {
			strTemp = getStringElement(DISPLAY_ON_TIME);
		}
		catch (IllegalArgumentException e) {
			strTemp = "7:30";
		}
		return strTemp;
	}	
	
	
	/**
	 * @return webAccess
	 */
	public final int getWebAccess()
	{
		// webAccess falls back to 0 when its node cannot be read.
		int iTemp;

		try {
			iTemp = getIntegerElement(WEB_ACCESS);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}
	
	
	/**
	 * @return SupressCallInfo
	 */
	public final String getSupressCallInfo()
	{
		// The suppress setting is kept as text, so callers get a string rather than a boolean;
		// "false" is the fallback.
		String strTemp = "false";
		
		try {
			strTemp = getStringElement(SUPRESS_CALL_INFO);
		}
		catch (IllegalArgumentException e) {
			strTemp = "false";
		}
		return strTemp;
	}	


	/**
	 * @return spanToPCPort
	 */
	public final int getSpanToPcPort()
	{
		// Falls back to 1, the spanToPCPort default.
		int iTemp;

		try {
			iTemp = getIntegerElement(SPAN_TO_PC_PORT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}


	/**
	 * @return loggingDisplay
	 */
	public final int getLoggingDisplay()
	{
		// Falls back to 1, the loggingDisplay default.
		int iTemp;

		try {
			iTemp = getIntegerElement(LOGGING_DISPLAY);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}

	
	/**
	 * @return LoadServer
	 */
	public final String getLoadServer()
	{
		// The load server is returned as raw text, or "" on a failed lookup.
		String strTemp = "";
		
		try {
			strTemp = getStringElement(LOAD_SERVER);
		}
		catch (IllegalArgumentException e) {
			strTemp = "";
		}
		return strTemp;
	}
	

	/**
	 * @return recordingTone
	 */
	public final int getRecordingTone()
	{
		// Falls back to 0 for recordingTone.
		int iTemp;

		try {
			iTemp = getIntegerElement(RECORDING_TONE);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}
	
	
	/**
	 * @return recordingToneLocalVolume
	 */
	public final int getRecordingToneLocalVolume()
	{
		// Falls back to 100, the local volume default in the node map.
		int iTemp;

		try {
			iTemp = getIntegerElement(RECORDING_TONE_LOCAL_VOLUME);
		}
		catch (IllegalArgumentException e) {
			iTemp = 100;
		}
		return iTemp;
	}


	/**
	 * @return recordingToneRemoteVolume
	 */
	public final int getRecordingToneRemoteVolume()
	{
		// Falls back to 50, half the local volume fallback of 100.
		int iTemp;

		try {
			iTemp = getIntegerElement(RECORDING_TONE_REMOTE_VOLUME);
		}
		catch (IllegalArgumentException e) {
			iTemp = 50;
		}
		return iTemp;
	}
	
	
	/**
	 * @return recordingToneDuration
	 */
	public final int getRecordingToneDuration()
	{
		// Falls back to 0 for the recording tone duration.
		int iTemp;

		try {
			iTemp = getIntegerElement(RECORDING_TONE_DURATION);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}
	

	/**
	 * @return RTCP
	 */
	public final int getRtcp()
	{
		// Falls back to 0 for rtcp.
		int iTemp;

		try {
			iTemp = getIntegerElement(RTCP);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return moreKeyReversionTimer
	 */
	public final int getMoreKeyReversionTimer()
	{
		// Falls back to 5, the moreKeyReversionTimer default.
		int iTemp;

		try {
			iTemp = getIntegerElement(MORE_KEY_REVERSION_TIMER);
		}
		catch (IllegalArgumentException e) {
			iTemp = 5;
		}
		return iTemp;
	}


	/**
	 * @return headsetWidebandUIControl
	 */
	public final int getHeadsetWidebandUiControl()
	{
		// Falls back to 0 for the headset UI control.
		int iTemp;

		try {
			iTemp = getIntegerElement(HEADSET_WIDEBAND_UICONTROL);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return handsetWidebandUIControl.
	 */
	public final int getHandsetWidebandUiControl()
	{
		// Falls back to 0; the handset UI control is read separately from the headset one.
		int iTemp;

		try {
			iTemp = getIntegerElement(HANDSET_WIDEBAND_UICONTROL);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return headsetWidebandEnable
	 */
	public final int getHeadsetWidebandEnable()
	{
		// Headset wideband falls back to 1 while handset wideband falls back to 0, so without
		// readable nodes only the headset getter returns 1.
		int iTemp;

		try {
			iTemp = getIntegerElement(HEADSET_WIDEBAND_ENABLE);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}

	
	/**
	 * @return handsetWidebandEnable
	 */
	public final int getHandsetWidebandEnable()
	{
		// Falls back to 0, unlike the headset counterpart's 1.
		int iTemp;
	
		try {
			iTemp = getIntegerElement(HANDSET_WIDEBAND_ENABLE);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}
	

	/**
	 * @return autoCallSelect
	 */
	public final int getAutoCallSelect()
	{
		// Falls back to 1 for autoCallSelect.
		int iTemp;

		try {
			iTemp = getIntegerElement(AUTO_CALL_SELECT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}

	
	/**
	 * @return displayOnWhenIncomingCall
	 */
	public final int getDisplayOnWhenIncomingCall()
	{
		// Falls back to 0 for displayOnWhenIncomingCall.
		int iTemp;

		try {
			iTemp = getIntegerElement(DISPLAY_ON_WHEN_INCOMING_CALL);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return g722CodecSupport
	 */
	public final int getG722CodecSupport()
	{
		// g722CodecSupport falls back to 0.
		int iTemp;

		try {
			iTemp = getIntegerElement(G722CODEC_SUPPORT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return peerFirmwareSharing
	 */
	public final int getPeerFirmwareSharing()
	{
		// peerFirmwareSharing falls back to 0.
		int iTemp;

		try {
			iTemp = getIntegerElement(PEER_FIRMWARE_SHARING);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return logServer
	 */
	public final String getLogServer()
	{
		// The log server is returned as text, or "" when the lookup throws.
		String strTemp = "";
		
		try {
			strTemp = getStringElement(LOG_SERVER);
		}
		catch (IllegalArgumentException e) {
			strTemp = "";
		}
		return strTemp;
	}


	/**
	 * @return the ehook enable tag
	 */
	public final int getEHookEnable()
	{
		// Falls back to 0 for ehookEnable.
		int iTemp;
	
		try {
			iTemp = getIntegerElement(EHOOK_ENABLE);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}

	
	/**
	 * @return enableCdpPcPort
	 */
	public final int getEnableCdpPcPort()
	{
		// CDP on the PC port falls back to 1, as does the switch port getter below.
		int iTemp;

		try {
			iTemp = getIntegerElement(ENABLE_CDP_PC_PORT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}


	/**
	 * @return enableCdpSwPort
	 */
	public final int getEnableCdpSwPort()
	{
		// Falls back to 1, the enableCdpSwPort default.
		int iTemp;

		try {
			iTemp = getIntegerElement(ENABLE_CDP_SW_PORT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}

	/**
	 * @return enableLldpSwPort 
	 */
	public final int getEnableLldpSwPort()
	{
		// LLDP on the switch port falls back to 1, the same as the PC port getter.
		int iTemp;

		try {
			iTemp = getIntegerElement(ENABLE_LLDP_SW_PORT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}

	
	/**
	 * @return enableLldpPcPort
	 */
	public final int getEnableLldpPcPort()
	{
		// Falls back to 1, the enableLldpPcPort default.
		int iTemp;

		try {
			iTemp = getIntegerElement(ENABLE_LLDP_PC_PORT);
		}
		catch (IllegalArgumentException e) {
			iTemp = 1;
		}
		return iTemp;
	}
		
	/**
	 * @return powerPriority
	 */
	public final int getPowerPriority()
	{
		// powerPriority falls back to 0.
		int iTemp;

		try {
			iTemp = getIntegerElement(LLDP_POWER_PRIORITY);
		}
		catch (IllegalArgumentException e) {
			iTemp = 0;
		}
		return iTemp;
	}	
	
	
	/**
	 * @return assetId
	 */
	public final String getAssetId()
	{
		// The asset id text is mapped under the name lldpAssetId and returns "" on a failed
		// lookup.
		String strTemp = "";
		try {
			strTemp = getStringElement(ASSET_ID);
		}
		catch (IllegalArgumentException e) {
			strTemp = "";
		}
		return strTemp;
	}
	/**
	 * @return displayRefreshRate 
	 */
	public final int getDisplayRefreshRate()
	{
		// Falls back to 78, the displayRefreshRate default in the node map.
		int iTemp;

		try {
			iTemp = getIntegerElement(DIS_REFRESH_RATE);
		}
		catch (IllegalArgumentException e) {
			iTemp = 78;
		}
		return iTemp;
	}

	/**
	 * Constructor
	 * 
	 * @param lookupKey The path key of this node
	 */
	public XmlVendorConfigObject(PathKey lookupKey)
	{
		// The PathKey goes straight to XmlElement; nothing else is set here, and the vendor nodes
		// come from getXmlNodeMap.
		super(lookupKey);
	}
}
