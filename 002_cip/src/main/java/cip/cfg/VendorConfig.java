/*
 * Maps the vendor section of a parsed XmlConfigObject onto named device properties. setEnabled
 * registers each property with its default (the reset flag is passed through to every creator) and
 * caches handles to several existing properties in fields; start commits a fixed baseline;
 * loadConfig turns the config's raw bytes and strings into booleans and integers and commits them;
 * saveConfig commits three values back. loadConfig writes through the handles cached by
 * setEnabled, so setEnabled must have run first. The recording-tone, wideband and G722 helpers
 * keep the create and apply steps for those properties together.
 */
package cip.cfg;

import cip.l10n.TonesProperty;
import cip.mmgr.DeviceG722AdvertiseProperty;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.setg.RecordingToneProperty;
import cip.setg.ScreenSaveProperty;
import cip.setg.WideBandAdminHandsetProperty;
import ipphone.xml.XmlConfigObject;

class VendorConfig implements ConfigUpdateListener {
	private static final boolean DEFAULT_FORWARDING_DELAY = false;

	private static final boolean DEFAULT_SPAN_TO_PC_PORT = false;

	private static final boolean DEFAULT_PC_PORT_DISABLED = true;

	private static final boolean DEFAULT_VOICE_VLAN_ACCESS = false;

	private static final boolean DEFAULT_SPEAKER_ENABLE = true;

	private static final boolean DEFAULT_GROUP_LISTEN = false;

	private static final boolean DEFAULT_HEADSET_ENABLE = true;

	private static final boolean DEFAULT_VIDEO_ENABLE = false;

	private static final boolean DEFAULT_WEB_ACCESS = true;

	private static final boolean DEFAULT_AUTO_CALL_SELECT = true;

	/**
	 * Derived from the device lock flag: when handset wideband is locked, its UI control defaults
	 * to false, and applyWideBandConfig likewise forces it to false.
	 */
	private static final boolean DEFAULT_HANDSET_WIDEBAND_UI_CONTROL = !cip.cfg.DeviceFeatures.isHandsetWideBandLocked();

	private final static boolean DEFAULT_SUPPRESS_CALLER_ID = false;

	private static final int DEFAULT_PC_PORT_CONFIG = 0;

	private static final int DEFAULT_HANDSET_WIDEBAND = 0;

	/**
	 * 0x64 is 100 and 0x32 is 50; these match the volume bounds and fallbacks written as literals
	 * in createRecordingToneProperties and applyRecordingToneConfig.
	 */
	private static final int MAX_LOCAL_VOLUME = 0x64;

	private static final int MAX_REMOTE_VOLUME = 0x64;

	private static final int DEFAULT_MORE_KEY_TIMER = 0x5;

	private static final int MIN_VOLUME = 0x0;

	private static final int DEFAULT_LOCAL_VOLUME = 0x64;

	private static final int DEFAULT_REMOTE_VOLUME = 0x32;

	/**
	 * 0x1 to 0xbb8 (1 to 3000) is the same duration range that applyRecordingToneConfig checks
	 * with literal values.
	 */
	private static final int MIN_RECORDING_TONE_DURATION = 0x1;

	private static final int MAX_RECORDING_TONE_DURATION = 0xbb8;

	private static final boolean DEFAULT_RTP_CONTROL_PROTOCOL = false;

	private static final boolean DEFAULT_EHOOK_ENABLE = false;

	private static final String LOG_TAG = "VendorConfig";
	/**
	 * Holds the handler most recently passed to onStateChanged.
	 */
	protected ConfigHandler configHandler;
	/**
	 * These handles are looked up in a single try block in setEnabled, and loadConfig then sets
	 * and commits them directly without looking them up again.
	 */
	private BooleanProperty voiceVlanAccessProperty;
	private BooleanProperty garpEnableProperty;
	private BooleanProperty pcPortDisabledProperty;
	private BooleanProperty spanToPcPortProperty;
	private IntegerProperty loggingDisplayProperty;
	private BooleanProperty peerFirmwareSharingProperty;
	private StringProperty logServerProperty;

	public VendorConfig() {
	}

	public void onStateChanged(ConfigHandler configHandler) {
		this.configHandler = configHandler;
	}

	/**
	 * Only a peerFirmwareSharing of exactly 1 maps to true. Key prefixes differ ("device.setting."
	 * for log server, "device.settings." for load server) and must match the keys used elsewhere
	 * exactly.
	 */
	public void saveConfig(XmlConfigObject config) {
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.setting.config.vendorconfig.peerfirmwaresharing",
				config.vendorConfig.peerFirmwareSharing == 1);
		cip.props.PropertyHelper.commitStringProperty(
				"device.setting.config.vendorconfig.logserver",
				config.vendorConfig.logServer);
		cip.props.PropertyHelper.commitStringProperty(
				"device.settings.config.vendorconfig.loadserver",
				config.vendorConfig.loadServer);
	}

	/**
	 * Power priority 16 is the same value that loadConfig's switch picks for any unrecognised
	 * code, so the baseline and the fallback agree.
	 */
	public void start() {
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.setting.config.vendorconfig.peerfirmwaresharing", false);
		cip.props.PropertyHelper.commitStringProperty(
				"device.setting.config.vendorconfig.logserver", "");
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.cdpenabledpcport", true);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.cdpenabledswport", true);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.lldpenabledpcport", true);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.lldpenabledswport", true);
		cip.props.PropertyHelper.commitStringProperty(
				"device.setting.config.vendorconfig.assetid", "");
		cip.props.PropertyHelper.commitIntegerProperty(
				"device.settings.config.vendorconfig.powerpriority", 16);
	}

	/**
	 * Load server creation passes literal flags instead of reset, so a reset does not pass through
	 * to that call the way it does for the other creators.
	 */
	public void setEnabled(boolean reset) {
		cip.props.PropertyHelper.createStringProperty(
				"device.settings.config.vendorconfig.loadserver", "", true,
				false);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.forwardingdelay", false, reset);
		cip.props.PropertyHelper.createIntegerProperty(
				"device.settings.config.vendorconfig.settingsrestriction", 1,
				reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.autoselectline", false,
				reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.autocallselect", true,
				reset);
		cip.props.PropertyHelper.createIntegerProperty(
				"device.settings.config.vendorconfig.morekeytimer", 5, reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.speakerenable", true, reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.enablegrouplisten", false,
				reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.headsetenable", true, reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.videoenable", false, reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.webaccess", true, reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.suppresscallerid", false,
				reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.rtpcontrolprotocol",
				false, reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.ehookenable", false, reset);
		cip.props.PropertyHelper.createIntegerProperty(
				"device.settings.config.displayrefreshrate", 78, reset);
		Object unused = null;
		try {
			// The load id is "CIPC-" plus the version id with each dot replaced by a hyphen, e.g.
			// "8.6.2" becomes "CIPC-8-6-2"; a null or empty version id gives "CIPC-Default".
			String versionId = ((StringProperty) cip.system.SystemManager.getServices()
					.getProperty("device.settings.versionid")).getValue();
			if (versionId != null && !versionId.equals("")) {
				cip.props.PropertyHelper
						.createStringProperty(
								"device.settings.loadid",
								(new StringBuilder())
										.append("CIPC-")
										.append(cip.util.StringUtil.replaceAll(versionId, ".",
												"-")).toString(), reset, false);
			} else {
				cip.props
						.PropertyHelper
						.createStringProperty("device.settings.loadid",
								"CIPC-Default", reset, false);
			}
		} catch (cip.props.PropertyException e) {
			// If the version id lookup fails, the load id still gets created, with the default
			// value, so later readers of "device.settings.loadid" find it.
			System.out.println((new StringBuilder())
					.append("Getting Load Id failed: ")
					.append(e.toString()).toString());
			cip.props.PropertyHelper.createStringProperty("device.settings.loadid",
					"CIPC-Default", reset, false);
		}
		cip.props.PropertyHelper.createStringProperty("device.setting.config.vendorconfig.logserver", "", reset);
		// The lookups run in order inside one try block, so if one throws, the fields after it
		// keep their previous values.
		try {
			voiceVlanAccessProperty = (BooleanProperty) cip.system.SystemManager.getServices()
					.getProperty(
							"device.settings.config.vendorconfig.voicevlanaccess2");
			garpEnableProperty = (BooleanProperty) cip.system.SystemManager.getServices()
					.getProperty(
							"device.settings.config.vendorconfig.garpenable2");
			pcPortDisabledProperty = (BooleanProperty) cip.system.SystemManager.getServices()
					.getProperty(
							"device.settings.config.pcportdisabled2");
			spanToPcPortProperty = (BooleanProperty) cip.system.SystemManager
					.getServices()
					.getProperty("device.settings.config.vendorconfig.spantopcport");
			loggingDisplayProperty = (IntegerProperty) cip.system.SystemManager
					.getServices()
					.getProperty("device.settings.config.vendorconfig.loggingdisplay");
			peerFirmwareSharingProperty = (BooleanProperty) cip.system.SystemManager
					.getServices()
					.getProperty(
							"device.setting.config.vendorconfig.peerfirmwaresharing");
			logServerProperty = (StringProperty) cip.system.SystemManager.getServices()
					.getProperty(
							"device.setting.config.vendorconfig.logserver");
			// On reset the two cached properties are overwritten with false and "" and committed
			// right away, on top of the defaults created above.
			if (reset) {
				peerFirmwareSharingProperty.setValue(false);
				peerFirmwareSharingProperty.commit();
				logServerProperty.setValue("");
				logServerProperty.commit();
			}
		} catch (cip.props.PropertyException e) {
			if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
				cip.cfg.LoggerHolder.logger.logException(e);
			}
		}
		// These three steps create the recording-tone, G722 advertise and wideband properties,
		// which loadConfig later updates through the apply helpers.
		createRecordingToneProperties(reset);
		setDeviceG722Advertise(
				"device.settings.mediamanager.deviceg722",
				cip.mmgr.DeviceG722AdvertiseProperty.getDefaultValue(), reset);
		createWideBandProperties(reset);
	}

	public void loadConfig(XmlConfigObject config) {
		boolean forwardingDelay;
		boolean spanToPcPort;
		boolean pcPortDisabled;
		boolean voiceVlanAccess;
		boolean videoEnable;
		// The network fields use inverted encodings: 0 means true for forwarding delay, span to PC
		// port and voice VLAN access, while a pcPortMode of 1 means disabled and any nonzero video
		// flag means enabled. Without network config support, fixed values are used instead.
		if (cip.cfg.FeatureFlags.isNetworkConfigSupported()) {
			forwardingDelay = config.vendorConfig.forwardingDelay == 0;
			spanToPcPort = config.vendorConfig.spanToPcPort == 0;
			pcPortDisabled = config.vendorConfig.pcPortMode == 1;
			voiceVlanAccess = config.vendorConfig.voiceVlanAccess == 0;
			videoEnable = config.vendorConfig.videoEnable != 0;
		} else {
			forwardingDelay = false;
			spanToPcPort = false;
			pcPortDisabled = true;
			voiceVlanAccess = false;
			videoEnable = false;
		}
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.forwardingdelay", forwardingDelay);
		// Written through the cached handle, so this fails if setEnabled did not assign
		// spanToPcPortProperty.
		spanToPcPortProperty.setValue(spanToPcPort);
		spanToPcPortProperty.commit();
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.ehookenable", config.vendorConfig.ehookEnable == 1);
		boolean peerFirmwareSharing = config.vendorConfig.peerFirmwareSharing == 1;
		peerFirmwareSharingProperty.setValue(peerFirmwareSharing);
		peerFirmwareSharingProperty.commit();
		String logServer = config.vendorConfig.logServer;
		logServerProperty.setValue(logServer);
		logServerProperty.commit();
		// When the config enables the PC port but the property still says disabled, only the
		// network pcportconfig is reset to 0 and the cached disabled flag is left unchanged. When
		// the config disables the port, the flag itself is set and committed.
		if (!pcPortDisabled) {
			if (pcPortDisabledProperty.getValue()) {
				try {
					IntegerProperty pcPortConfig = (IntegerProperty) cip.system.SystemManager
							.getServices().getProperty(
									"device.settings.network.pcportconfig");
					pcPortConfig.setValue(0);
					pcPortConfig.commit();
				} catch (cip.props.PropertyException e) {
					// A failed pcportconfig lookup is logged at INFO, unlike the ERROR logging
					// used elsewhere, and loading carries on.
					if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.INFO)) {
						cip.cfg.LoggerHolder.logger.logException(e);
					}
				}
			}
		} else {
			pcPortDisabledProperty.setValue(pcPortDisabled);
			pcPortDisabledProperty.commit();
		}
		byte settingsRestriction = config.vendorConfig.settingsRestriction;
		cip.props.PropertyHelper.commitIntegerProperty(
				"device.settings.config.vendorconfig.settingsrestriction", settingsRestriction);
		byte loggingDisplay = config.vendorConfig.loggingDisplayLevel;
		System.out.println((new StringBuilder())
				.append("VendorConfig - logging display == ").append(loggingDisplay)
				.toString());
		// logging display level in the upper bits, settings restriction in the low 4 bits
		int loggingDisplayValue = (loggingDisplay << 4) | (settingsRestriction & 0xf);
		System.out.println((new StringBuilder())
				.append("VendorConfig - logging display, theValue == ")
				.append(loggingDisplayValue).toString());
		loggingDisplayProperty.setValue(loggingDisplayValue);
		loggingDisplayProperty.commit();
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.autoselectline", config.vendorConfig.autoSelectLine != 0);
		// Disabling the headset also disables the speaker, but disabling the speaker leaves the
		// headset on. Each string is compared to "true" exactly and case-sensitively, so each
		// field must be non-null.
		boolean speakerEnable = true;
		boolean groupListen = false;
		boolean headsetEnable = true;
		if (config.vendorConfig.headsetDisable.equals("true")) {
			headsetEnable = false;
			speakerEnable = false;
		}
		if (config.vendorConfig.speakerDisable.equals("true")) {
			speakerEnable = false;
		}
		if (config.vendorConfig.groupListenEnable.equals("true")) {
			groupListen = true;
		}
		cip.props.PropertyHelper.commitStringProperty(
				"device.settings.config.vendorconfig.loadserver",
				config.vendorConfig.loadServer);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.speakerenable", speakerEnable);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.enablegrouplisten", groupListen);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.headsetenable", headsetEnable);
		// garpDisabled is inverted: 0 means GARP is enabled.
		boolean garpEnable = config.vendorConfig.garpDisabled == 0;
		garpEnableProperty.setValue(garpEnable);
		garpEnableProperty.commit();
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.videoenable", videoEnable);
		voiceVlanAccessProperty.setValue(voiceVlanAccess);
		voiceVlanAccessProperty.commit();
		// webAccessDisabled is inverted the same way. The value is computed here but committed
		// only after the power-save block.
		boolean webAccess = config.vendorConfig.webAccessDisabled == 0;
		cip.props.PropertyHelper
				.commitBooleanProperty(
						"device.settings.config.vendorconfig.suppresscallerid",
						config.vendorConfig.suppressCallerId.equals("true"));
		String displayOnTime = config.vendorConfig.displayOnTime;
		String onDuration = config.vendorConfig.onDuration;
		String activeDays = config.vendorConfig.activeDays;
		String idleTimeout = config.vendorConfig.idleTimeout;
		// Power save applies only when the field is exactly 1. The four schedule strings are
		// handed unparsed to the ScreenSaveProperty, which gets them only if that property already
		// exists.
		boolean powerSave = config.vendorConfig.powerSave == 1;
		if (cip.system.SystemManager.getServices().propertyExists(
				"device.settings.powersave")) {
			try {
				((ScreenSaveProperty) cip.system.SystemManager.getPropertyManager()
						.getProperty("device.settings.powersave")).configure(onDuration, displayOnTime, idleTimeout, activeDays, powerSave);
				((ScreenSaveProperty) cip.system.SystemManager.getPropertyManager()
						.getProperty("device.settings.powersave")).commit();
			} catch (cip.props.PropertyException e) {
				if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
					cip.cfg.LoggerHolder.logger.logException(e);
				}
			}
		}
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.webaccess", webAccess);
		// A deviceType of 0 leaves the existing network device type untouched instead of
		// overwriting it with 0.
		if (config.vendorConfig.deviceType != 0) {
			cip.props.PropertyHelper.commitIntegerProperty(
					"device.settings.network.devicetype", config.vendorConfig.deviceType);
		}
		// Both helpers read their own fields from the same config and commit their properties
		// before the remaining settings below.
		applyRecordingToneConfig(config);
		applyWideBandConfig(config);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.autocallselect", config.vendorConfig.autoCallSelect != 0);
		cip.props.PropertyHelper.commitIntegerProperty(
				"device.settings.config.vendorconfig.morekeytimer", config.vendorConfig.moreKeyTimer);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.rtpcontrolprotocol",
				config.vendorConfig.rtpControlProtocol == 1);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.cdpenabledpcport", config.vendorConfig.cdpPcEnabled == 1);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.cdpenabledswport", config.vendorConfig.cdpSwEnabled == 1);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.lldpenabledpcport", config.vendorConfig.lldpPcEnabled == 1);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.lldpenabledswport", config.vendorConfig.lldpSwEnabled == 1);
		cip.props.PropertyHelper.commitIntegerProperty(
				"device.settings.config.displayrefreshrate", config.vendorConfig.displayRefreshRate);
		int powerPriority = 0;
		// Codes 1 to 3 map to 17 to 19. Any other code, 0 included, maps to 16, e.g. 2 becomes 18
		// and 7 becomes 16.
		switch (config.vendorConfig.powerPriority) {
			case 1 :
				powerPriority = 17;
				break;
			case 2 :
				powerPriority = 18;
				break;
			case 3 :
				powerPriority = 19;
				break;
			default :
				powerPriority = 16;
				break;
		}
		cip.props.PropertyHelper.commitIntegerProperty(
				"device.settings.config.vendorconfig.powerpriority", powerPriority);
		cip.props.PropertyHelper.commitStringProperty(
				"device.setting.config.vendorconfig.assetid", config.vendorConfig.assetId);
		// Uses the raw deviceG722 byte. If the property is missing, the helper creates it first.
		applyDeviceG722Advertise("device.settings.mediamanager.deviceg722",
				config.vendorConfig.deviceG722);
	}

	/**
	 * Registers the handset wideband property only when the key is absent and otherwise reuses the
	 * registered instance, so repeated setEnabled calls do not add it twice.
	 */
	private final void createWideBandProperties(boolean reset) {
		WideBandAdminHandsetProperty handsetWideBand;
		if (!cip.system.SystemManager.getServices().propertyExists(
				"device.settings.config.vendorconfig.handsetwidebandenable")) {
			handsetWideBand = new WideBandAdminHandsetProperty();
			try {
				cip.system.SystemManager
						.getServices()
						.addProperty(
								handsetWideBand,
								"device.settings.config.vendorconfig.handsetwidebandenable",
								true);
			} catch (PropertyException e) {
				// If registration fails, the error is logged and handsetWideBand still points to
				// the new, unregistered instance.
				if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
					cip.cfg.LoggerHolder.logger.logException(e);
				}
			}
		} else {
			handsetWideBand = (WideBandAdminHandsetProperty) cip.system.SystemManager
					.getServices()
					.getProperty(
							"device.settings.config.vendorconfig.handsetwidebandenable");
		}
		// A reset sets the mode value to 0 without committing it here.
		if (reset) {
			handsetWideBand.setValue(0);
		}
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.headsetwidebandenable",
				false, reset);
		cip.props
				.PropertyHelper
				.createBooleanProperty(
						"device.settings.config.vendorconfig.headsetwidebanduicontrol",
						true, reset);
		cip.props.PropertyHelper.createBooleanProperty(
				"device.settings.config.vendorconfig.handsetwidebanduicontrol",
				DEFAULT_HANDSET_WIDEBAND_UI_CONTROL, reset);
	}

	/**
	 * Each field is inverted: 0 turns the UI control or enable flag on, and anything else turns it
	 * off.
	 */
	private final void applyWideBandConfig(XmlConfigObject config) {
		boolean headsetWideBandUi = config.vendorConfig.headsetWideBandUi == 0;
		boolean headsetWideBandEnable = config.vendorConfig.headsetWideBandEnable == 0;
		boolean handsetWideBandUi;
		byte handsetWideBandLevel;
		// On a locked device the config is ignored: the handset UI control is forced off and the
		// level is forced to 1.
		if (cip.cfg.DeviceFeatures.isHandsetWideBandLocked()) {
			handsetWideBandUi = false;
			handsetWideBandLevel = 1;
		} else {
			handsetWideBandUi = config.vendorConfig.handsetWideBandUi == 0;
			handsetWideBandLevel = config.vendorConfig.handsetWideBandLevel;
		}
		cip.props
				.PropertyHelper
				.commitBooleanProperty(
						"device.settings.config.vendorconfig.headsetwidebanduicontrol",
						headsetWideBandUi);
		cip.props
				.PropertyHelper
				.commitBooleanProperty(
						"device.settings.config.vendorconfig.handsetwidebanduicontrol",
						handsetWideBandUi);
		cip.props.PropertyHelper.commitBooleanProperty(
				"device.settings.config.vendorconfig.headsetwidebandenable",
				headsetWideBandEnable);
		// The level is applied only if the property was registered, which createWideBandProperties
		// does during setEnabled.
		if (cip.system.SystemManager.getServices().propertyExists(
				"device.settings.config.vendorconfig.handsetwidebandenable")) {
			try {
				((WideBandAdminHandsetProperty) cip.system.SystemManager
						.getServices()
						.getProperty(
								"device.settings.config.vendorconfig.handsetwidebandenable"))
						.setMode(handsetWideBandLevel);
			} catch (cip.props.PropertyException e) {
				if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
					cip.cfg.LoggerHolder.logger.logException(e);
				}
			}
		}
	}

	/**
	 * Looks up the recording tone property and, on NoSuchPropertyException, creates and registers
	 * a new one. Other property exceptions from the lookup are not caught here.
	 */
	private final void createRecordingToneProperties(boolean reset) {
		RecordingToneProperty recordingTone;
		try {
			recordingTone = (RecordingToneProperty) cip.system.SystemManager
					.getServices().getProperty(
							"device.settings.config.vendorconfig.recordingtone");
		} catch (NoSuchPropertyException e) {
			recordingTone = new RecordingToneProperty();
			try {
				cip.system.SystemManager
						.getServices()
						.addProperty(
								recordingTone,
								"device.settings.config.vendorconfig.recordingtone",
								true);
			} catch (cip.props.PropertyException e2) {
				if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
					cip.cfg.LoggerHolder.logger.logException(e2);
				}
			}
		}
		// A reset restores the recording tone's own default value without committing it.
		if (reset) {
			recordingTone.setValue(RecordingToneProperty
					.defaultValue());
		}
		// The defaults 100, 50 and the cadence-based duration are the same values
		// applyRecordingToneConfig falls back to for out-of-range input.
		cip.props.PropertyHelper.createIntegerProperty(
				"device.settings.config.vendorconfig.recordingtonelocalvolume",
				100, reset);
		cip.props
				.PropertyHelper
				.createIntegerProperty(
						"device.settings.config.vendorconfig.recordingtoneremotevolume",
						50, reset);
		cip.props
				.PropertyHelper
				.createIntegerProperty(
						"device.settings.config.vendorconfig.recordingtoneduration",
						getDefaultRecordingToneDuration(), reset);
	}

	private final void applyRecordingToneConfig(XmlConfigObject config) {
		// The raw byte goes to updateValue unchecked. Only the volumes and duration below are
		// range-checked.
		byte recordingTone = config.vendorConfig.recordingTone;
		if (cip.system.SystemManager.getServices().propertyExists(
				"device.settings.config.vendorconfig.recordingtone")) {
			try {
				((RecordingToneProperty) cip.system.SystemManager.getServices()
						.getProperty(
								"device.settings.config.vendorconfig.recordingtone"))
						.updateValue(recordingTone);
			} catch (cip.props.PropertyException e) {
				if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
					cip.cfg.LoggerHolder.logger.logException(e);
				}
			}
		}
		int localVolume = config.vendorConfig.recordingToneLocalVolume;
		// A local volume outside 0 to 100 falls back to 100, e.g. 150 becomes 100 while 0 is kept.
		if (localVolume < 0 || localVolume > 100) {
			localVolume = 100;
		}
		cip.props
				.PropertyHelper
				.commitIntegerProperty(
						"device.settings.config.vendorconfig.recordingtonelocalvolume",
						localVolume);
		int remoteVolume = config.vendorConfig.recordingToneRemoteVolume;
		// A remote volume out of range falls back to 50, not 100, e.g. -1 becomes 50.
		if (remoteVolume < 0 || remoteVolume > 100) {
			remoteVolume = 50;
		}
		cip.props
				.PropertyHelper
				.commitIntegerProperty(
						"device.settings.config.vendorconfig.recordingtoneremotevolume",
						remoteVolume);
		int duration = config.vendorConfig.recordingToneDuration;
		if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.INFO)) {
			cip.cfg.LoggerHolder.logger
					.info(
							"VendorConfig",
							"?",
							(new StringBuilder())
									.append("setRecordingToneConfigProperties--(recordingToneDuration READ FROM XML:")
									.append(duration).append(")\n").toString());
		}
		// A duration outside 1 to 3000 ms falls back to the cadence default, e.g. 0 or 4000
		// becomes the default while 3000 is kept.
		if (duration < 1 || duration > 3000) {
			duration = getDefaultRecordingToneDuration();
		}
		cip.props
				.PropertyHelper
				.commitIntegerProperty(
						"device.settings.config.vendorconfig.recordingtoneduration",
						duration);
		if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.INFO)) {
			cip.cfg.LoggerHolder.logger
					.info(
							"VendorConfig",
							"?",
							(new StringBuilder())
									.append("setRecordingToneConfigProperties--(recordingTone:")
									.append(recordingTone)
									.append(",recordingToneLocalVolume:")
									.append(localVolume)
									.append(",recordingToneRemoteVolume:")
									.append(remoteVolume)
									.append(",recordingToneDuration:")
									.append(duration).append(")\n").toString());
		}
	}

	/**
	 * Uses the first cadence time of the localized recording tone. Any exception during the
	 * lookup, including a missing or wrongly typed property, falls back to the first entry of
	 * TonesProperty.RECORDING_TIMES.
	 */
	private final static int getDefaultRecordingToneDuration() {
		short times[];
		try {
			times = ((TonesProperty) cip.props.Property
					.getProperty("device.localization.tones"))
					.getCadenceTimes(cip.l10n.TonesProperty.RECORDING);
		} catch (Exception e) {
			return cip.l10n.TonesProperty.RECORDING_TIMES[0];
		}
		return times[0];
	}

	/**
	 * For an existing key the mode is set without a commit. For a missing key a fresh property is
	 * registered with its own initial state, and the value argument is not applied to it in that
	 * branch.
	 */
	private final void setDeviceG722Advertise(String key, int value, boolean reset) {
		cip.props.PropertyManagerServices services = cip.system.SystemManager
				.getServices();
		try {
			if (services.propertyExists(key)) {
				((DeviceG722AdvertiseProperty) services
						.getProperty(key)).setAdvertiseMode(value);
			} else {
				DeviceG722AdvertiseProperty property = new DeviceG722AdvertiseProperty();
				cip.system.SystemManager.getServices().addProperty(
						property, key, true);
			}
		} catch (PropertyException e) {
			if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
				cip.cfg.LoggerHolder.logger.logException(e);
			}
		}
	}

	/**
	 * For an existing key the mode is set without a commit. For a missing key the property is
	 * created, fetched again, given the value and committed, so a new property ends up holding the
	 * config value.
	 */
	private final void applyDeviceG722Advertise(String key, int value) {
		if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.DEBUG)) {
			cip.cfg.LoggerHolder.logger
					.debug("VendorConfig",
							"?",
							(new StringBuilder())
									.append("setDeviceG722AdvertiseProperty--(g722CodecSupport READ FROM XML:")
									.append(value).append(")\n").toString());
		}
		cip.props.PropertyManagerServices services = cip.system.SystemManager
				.getServices();
		try {
			if (services.propertyExists(key)) {
				((DeviceG722AdvertiseProperty) services
						.getProperty(key)).setAdvertiseMode(value);
			} else {
				setDeviceG722Advertise(key, value, true);
				cip.mmgr.DeviceG722AdvertiseProperty property = (cip.mmgr.DeviceG722AdvertiseProperty) services
						.getProperty(key);
				property.setAdvertiseMode(value);
				property.commit();
			}
		} catch (PropertyException e) {
			// A failure at any step is logged at ERROR and the G722 property is left in whatever
			// state it reached.
			if (cip.cfg.LoggerHolder.isLoggable(cip.logger.LogLevel.ERROR)) {
				cip.cfg.LoggerHolder.logger.logException(e);
			}
		}
	}
}
