package cip.sccp;

import cip.callagent.CallFeaturesProperty;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.system.SystemManager;

import java.util.Hashtable;

/**
 * Singleton that maps SCCP message IDs to the classes that handle them, and holds the static
 * caller ID suppression and call feature settings. The static initializer creates the first
 * instance, so a missing message class leaves MessageRegistry itself unusable.
 */
public final class MessageRegistry {
	/**
	 * Message ID's
	 */
	static final int ID_256
		= 0x100;
	
	static final int ID_151
	 = 0x97;
	
	static final int ID_145
	 = 0x91;

	static final int ID_146
	 = 0x92;
	
	static final int ID_329
	 = 0x149;
	
	static final int ID_327
	 = 0x147;

	static final int ID_MINUS_1
	 = -1;

	static final int ID_MINUS_2
	 = -2;

	static final int ID_MINUS_3
	 = -3;	
	
	static final Integer ZERO_ID
	 = new Integer(0);
	
	static final int ID_0
	 = 0;
	
	private static final int PRIVATE_ZERO
	 = 0;
	private static final int PRIVATE_16
	 = 16;
	
	/**
	 * Whether the caller ID is to be suppressed.
	 */
	private static boolean suppressCallerId
	 = false;
	
	/**
	 * Whether call features are enabled.
	 */ 
	public static boolean callFeaturesEnabled
	 = true;
	
	/**
	 * Only read and written through getFlag and setFlag; nothing else in this class consults it.
	 */
	private static boolean flag
	 = false;
	
	/**
	 * Instance of MessageRegistry class.
	 */
	private static MessageRegistry instance
	 = new MessageRegistry();
	/**
	 * Drops the singleton after detaching its listener from the three properties. The next
	 * getInstance builds a new registry, which rebuilds the table
	 * and adds its own listener to the three properties again. The static Class fields keep their
	 * values, so no class is loaded twice.
	 */
	public static void resetInstance() {
		if (instance != null) {
			SystemManager.getInstance().getProperty("device.settings.mediamanager.capabilities").removeListener(instance.listener);
			SystemManager.getInstance().getProperty("device.settings.config.vendorconfig.suppresscallerid").removeListener(instance.listener);
			SystemManager.getInstance().getProperty("device.callagent.callfeaturesenabled").removeListener(instance.listener);
		}
		instance = null;
	}
	/**
	 * Integer message ID to Class, filled by registerFactories. A repeated put for one ID keeps
	 * only the last class.
	 */
	private final Hashtable factories;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it.
	 */
	private IPropertyListener listener
	 = new MediaPropertyListener(this);
	
	/**
	 * Message classes, loaded on first registration.
	 */
	static Class intValueMessageClass;
	static Class messageClass0x119;
	static Class messageClass0x97;
	static Class messageClass0x0e;
	static Class messageClass0x8f;
	static Class messageClass0x14a;
	static Class messageClass0x111;
	static Class messageClass0x9b;
	static Class messageClass0x115;
	static Class messageClass0x121;
	static Class messageClass0x113;
	static Class messageClass0x136;
	static Class messageClass0x106;
	static Class messageClass0x93;
	static Class messageClass0x142;
	static Class messageClass0x107;
	static Class messageClass0x117;
	static Class messageClass0x11d;
	static Class messageClass0x114;
	static Class messageClass0x143;
	static Class messageClass0x120;
	static Class messageClass0x144;
	static Class messageClass0x112;
	static Class messageClass0x145;
	static Class messageClass0x11f;
	static Class messageClass0x146;
	static Class messageClass0x135;
	static Class messageClass0x141;
	static Class messageClass0x90;
	static Class messageClass0x09;
	static Class messageClass0x100;
	static Class messageClass0x00;
	static Class messageClass0x03;
	static Class messageClass0x92;
	static Class messageClass0x147;
	static Class messageClass0x0b;
	static Class messageClass0x134;
	static Class messageClass0x153;
	static Class messageClass0x131;
	static Class messageClass0x105;
	static Class messageClass0x81;
	static Class messageClass0x9d;
	static Class messageClass0x9f;
	static Class messageClass0x110;
	static Class messageClass0x130;
	static Class messageClass0x128;
	static Class messageClass0x12;
	static Class messageClass0x86;
	static Class messageClass0x89;
	static Class messageClass0x85;
	static Class messageClass0x88;
	static Class keypadMessageClass;
	static Class messageClassMinus3;
	static Class keepAliveMessageClass;
	static Class messageClass0x109;
	static Class messageClass0x108;
	static Class messageClass0x91;
	static Class messageClass0x149;
	static Class messageClass0x0a;
	static Class messageClass0x8a;
	static Class messageClass0x132;
	static Class messageClass0x101;
	static Class messageClass0x102;
	static Class messageClass0x95;
	static Class messageClass0x82;
	static Class messageClass0x8b;
	static Class messageClass0x133;
	static Class messageClass0x103;
	static Class messageClass0x104;
	static Class messageClass0x96;
	static Class messageClass0x83;
	static Class messageClass0x152;
	static Class messageClass0x94;
	static Class messageClass0x11a;
	static Class messageClass0x11b;
	static Class messageClass0x118;
	static Class messageClass0x12f;
	static Class messageClass0x148;
	static Class messageClass0x11e;
	static Class messageClass0x13f;
	static Class messageClass0x98;
	static Class reservedMessageClass;

	/**
	 * Returns instance of MessageRegistry class.
	 */
	static MessageRegistry getInstance() {
		// Null only after resetInstance, because the static initializer creates the first
		// instance.
		if (instance == null) {
			instance = new MessageRegistry();
		}
		return instance;
	}
	/**
	 * Returns whether the caller ID is suppressed.
	 */ 
	static boolean isSuppressCallerId() {
		return suppressCallerId;
	}
	/**
	 * Registers the message classes and listens to the capability,
	 * caller ID suppression and call feature properties.
	 */
	private MessageRegistry() {
		// Must exist before registerFactories runs, since that method writes into it.
		factories = new Hashtable();
		registerFactories();
		// The capabilities property is only listened to; no value is read from it here.
		SystemManager.getInstance().getProperty("device.settings.mediamanager.capabilities")
			.addListener(listener);
		Property property = SystemManager.getInstance().getProperty("device.settings.config.vendorconfig.suppresscallerid");
		property.addListener(listener);
		// Same property as above, cast to BooleanProperty. Any other property type throws
		// ClassCastException and aborts construction.
		BooleanProperty suppressCallerIdBooleanProperty = (BooleanProperty) SystemManager.getInstance().getProperty("device.settings.config.vendorconfig.suppresscallerid");
		suppressCallerId = suppressCallerIdBooleanProperty.getValue();
		Property property01 = SystemManager.getInstance().getProperty("device.callagent.callfeaturesenabled");
		property01.addListener(listener);
		// Looked up through Property.getProperty rather than SystemManager. Its value overwrites
		// the public static callFeaturesEnabled on every construction.
		CallFeaturesProperty callFeaturesNotSupported = (CallFeaturesProperty) Property.getProperty("device.callagent.callfeaturesenabled");
		callFeaturesEnabled = callFeaturesNotSupported.getValue();
	}
	/**
	 * Maps message ID's to message classes.
	 */
	void registerFactories() {
		// Negative keys -1 to -3 share the table with the positive message IDs.
		factories.put(new Integer(-1), keepAliveMessageClass == null ? (keepAliveMessageClass = KeepAliveMessage.class) : keepAliveMessageClass);
		factories.put(new Integer(-2), keypadMessageClass == null ? (keypadMessageClass = KeypadMessage.class) : keypadMessageClass);
		factories.put(new Integer(-3), messageClassMinus3 == null ? (messageClassMinus3 = KeepAliveMessage2.class) : messageClassMinus3);
		factories.put(new Integer(0x82), messageClass0x82 == null ? (messageClass0x82 = StartToneMessage.class) : messageClass0x82);
		factories.put(new Integer(0x83), messageClass0x83 == null ? (messageClass0x83 = ToneStartMessage.class) : messageClass0x83);
		factories.put(new Integer(0x85), messageClass0x85 == null ? (messageClass0x85 = SetRingerMessage.class) : messageClass0x85);
		factories.put(new Integer(0x86), messageClass0x86 == null ? (messageClass0x86 = EmptyMessage.class) : messageClass0x86);
		factories.put(new Integer(0x88), messageClass0x88 == null ? (messageClass0x88 = ToneMessage.class) : messageClass0x88);
		factories.put(new Integer(0x89), messageClass0x89 == null ? (messageClass0x89 = StartToneMessage2.class) : messageClass0x89);
		factories.put(new Integer(0x8a), messageClass0x8a == null ? (messageClass0x8a = IngressChannelOpen.class) : messageClass0x8a);
		factories.put(new Integer(0x8b), messageClass0x8b == null ? (messageClass0x8b = CloseIngressChannelMessage.class) : messageClass0x8b);
		factories.put(new Integer(0x8f), messageClass0x8f == null ? (messageClass0x8f = CallInfoMessage.class) : messageClass0x8f);
		factories.put(new Integer(0x90), messageClass0x90 == null ? (messageClass0x90 = StreamSettingsMessage.class) : messageClass0x90);
		factories.put(new Integer(0x91), messageClass0x91 == null ? (messageClass0x91 = CallRecord.class) : messageClass0x91);
		factories.put(new Integer(0x92), messageClass0x92 == null ? (messageClass0x92 = ChannelInfoTask.class) : messageClass0x92);
		factories.put(new Integer(0x93), messageClass0x93 == null ? (messageClass0x93 = AddressMessage2.class) : messageClass0x93);
		factories.put(new Integer(0x94), messageClass0x94 == null ? (messageClass0x94 = TimeoutMessage.class) : messageClass0x94);
		factories.put(new Integer(0x95), messageClass0x95 == null ? (messageClass0x95 = TimerMessage.class) : messageClass0x95);
		factories.put(new Integer(0x96), messageClass0x96 == null ? (messageClass0x96 = NoOpMessage.class) : messageClass0x96);
		factories.put(new Integer(0x97), messageClass0x97 == null ? (messageClass0x97 = CodecCapabilitiesMessage.class) : messageClass0x97);
		factories.put(new Integer(0x98), messageClass0x98 == null ? (messageClass0x98 = StringSetting.class) : messageClass0x98);
		factories.put(new Integer(0x9b), messageClass0x9b == null ? (messageClass0x9b = CapabilityTask.class) : messageClass0x9b);
		factories.put(new Integer(0x9d), messageClass0x9d == null ? (messageClass0x9d = ProtocolVersionMessage2.class) : messageClass0x9d);
		factories.put(new Integer(0x9f), messageClass0x9f == null ? (messageClass0x9f = CallStatusTask.class) : messageClass0x9f);
		factories.put(new Integer(0x100), messageClass0x100 == null ? (messageClass0x100 = KeepAliveAckMessage.class) : messageClass0x100);
		factories.put(new Integer(0x101), messageClass0x101 == null ? (messageClass0x101 = EgressOpenTask.class) : messageClass0x101);
		factories.put(new Integer(0x102), messageClass0x102 == null ? (messageClass0x102 = CloseIngressChannel.class) : messageClass0x102);
		factories.put(new Integer(0x103), messageClass0x103 == null ? (messageClass0x103 = CloseStreamingEgressChannelMessage.class) : messageClass0x103);
		factories.put(new Integer(0x104), messageClass0x104 == null ? (messageClass0x104 = CloseIngressTask.class) : messageClass0x104);
		factories.put(new Integer(0x105), messageClass0x105 == null ? (messageClass0x105 = OpenEgressChannelMessage.class) : messageClass0x105);
		factories.put(new Integer(0x106), messageClass0x106 == null ? (messageClass0x106 = CloseEgressChannelMessage.class) : messageClass0x106);
		factories.put(new Integer(0x107), messageClass0x107 == null ? (messageClass0x107 = EgressStatsMessage.class) : messageClass0x107);
		factories.put(new Integer(0x108), messageClass0x108 == null ? (messageClass0x108 = CapabilitySetMessage.class) : messageClass0x108);
		factories.put(new Integer(0x109), messageClass0x109 == null ? (messageClass0x109 = ChannelInfoMessage.class) : messageClass0x109);
		factories.put(new Integer(0x110), messageClass0x110 == null ? (messageClass0x110 = LineStatusMessage.class) : messageClass0x110);
		factories.put(new Integer(0x111), messageClass0x111 == null ? (messageClass0x111 = CallMessage.class) : messageClass0x111);
		factories.put(new Integer(0x112), messageClass0x112 == null ? (messageClass0x112 = DeviceNameMessage.class) : messageClass0x112);
		factories.put(new Integer(0x113), messageClass0x113 == null ? (messageClass0x113 = AddressMessage.class) : messageClass0x113);
		factories.put(new Integer(0x114), messageClass0x114 == null ? (messageClass0x114 = NamedRequestMessage.class) : messageClass0x114);
		factories.put(new Integer(0x120), messageClass0x120 == null ? (messageClass0x120 = ConfigMessage.class) : messageClass0x120);
		factories.put(new Integer(0x115), messageClass0x115 == null ? (messageClass0x115 = StopMessage.class) : messageClass0x115); 
		// 0x116 is cached in intValueMessageClass, not in a messageClass0x field.
		factories.put(new Integer(0x116), intValueMessageClass == null ? (intValueMessageClass = IntValueMessage.class) : intValueMessageClass); 
		factories.put(new Integer(0x117), messageClass0x117 == null ? (messageClass0x117 = EmptyMessage.class) : messageClass0x117); 
		factories.put(new Integer(0x118), messageClass0x118 == null ? (messageClass0x118 = ValueTask.class) : messageClass0x118);
		factories.put(new Integer(0x119), messageClass0x119 == null ? (messageClass0x119 = CallIdMessage.class) : messageClass0x119); 
		factories.put(new Integer(0x81), messageClass0x81 == null ? (messageClass0x81 = ProtocolVersionMessage.class) : messageClass0x81);
		factories.put(new Integer(0x11a), messageClass0x11a == null ? (messageClass0x11a = TokenRequestAckMessage.class) : messageClass0x11a);
		factories.put(new Integer(0x11b), messageClass0x11b == null ? (messageClass0x11b = ChannelIdMessage.class) : messageClass0x11b);
		factories.put(new Integer(0x11d), messageClass0x11d == null ? (messageClass0x11d = SetNameMessage.class) : messageClass0x11d);
		factories.put(new Integer(0x11e), messageClass0x11e == null ? (messageClass0x11e = PushSubscribeMessage.class) : messageClass0x11e);
		factories.put(new Integer(0x121), messageClass0x121 == null ? (messageClass0x121 = ClearNotificationMessage.class) : messageClass0x121);
		factories.put(new Integer(0x11f), messageClass0x11f == null ? (messageClass0x11f = FeatureStatMessage.class) : messageClass0x11f);
		factories.put(new Integer(0x12f), messageClass0x12f == null ? (messageClass0x12f = DeviceNameMessage2.class) : messageClass0x12f);
		factories.put(new Integer(0x130), messageClass0x130 == null ? (messageClass0x130 = IngressStatusMessage.class) : messageClass0x130);
		factories.put(new Integer(0x3), messageClass0x03 == null ? (messageClass0x03 = KeyPressMessage.class) : messageClass0x03);
	    factories.put(new Integer(0x13f), messageClass0x13f == null ? (messageClass0x13f = CallAgentSendTask.class) : messageClass0x13f);
		// 296 is decimal. It equals 0x128, the MESSAGE_ID declared by SendDtmfToneMessage.
		factories.put(new Integer(296), messageClass0x128 == null ? (messageClass0x128 = SendDtmfToneMessage.class) : messageClass0x128);
		factories.put(new Integer(0x0e), messageClass0x0e == null ? (messageClass0x0e = ClearCallTask.class) : messageClass0x0e);
		factories.put(new Integer(0x0b), messageClass0x0b == null ? (messageClass0x0b = PortValueMessage.class) : messageClass0x0b);
		factories.put(new Integer(0x0a), messageClass0x0a == null ? (messageClass0x0a = CallStateMessage.class) : messageClass0x0a);
		factories.put(new Integer(0x09), messageClass0x09 == null ? (messageClass0x09 = CloseMessage.class) : messageClass0x09);
		factories.put(new Integer(0x00), messageClass0x00 == null ? (messageClass0x00 = ResetCallTask.class) : messageClass0x00);
		// 0x012 is hexadecimal 0x12, that is 18; the zero after 0x does not make it octal.
		factories.put(new Integer(0x012), messageClass0x12 == null ? (messageClass0x12 = SccpSignalHandler.class) : messageClass0x12);
		factories.put(new Integer(0x131), messageClass0x131 == null ? (messageClass0x131 = OpenMultiMediaEgressMessage.class) : messageClass0x131);
		factories.put(new Integer(0x136), messageClass0x136 == null ? (messageClass0x136 = CloseMultiMediaEgressMessage.class) : messageClass0x136);
		factories.put(new Integer(0x132), messageClass0x132 == null ? (messageClass0x132 = OpenMultiMediaIngressMessage.class) : messageClass0x132);
		factories.put(new Integer(0x133), messageClass0x133 == null ? (messageClass0x133 = CloseIngressMessage.class) : messageClass0x133);
		factories.put(new Integer(0x134), messageClass0x134 == null ? (messageClass0x134 = MiscCommandMessage.class) : messageClass0x134);
		factories.put(new Integer(0x135), messageClass0x135 == null ? (messageClass0x135 = FlowControlMessage.class) : messageClass0x135);
		factories.put(new Integer(0x141), messageClass0x141 == null ? (messageClass0x141 = FlowControlCommandMessage.class) : messageClass0x141);
		factories.put(new Integer(0x14a), messageClass0x14a == null ? (messageClass0x14a = CallInfoDetailMessage.class) : messageClass0x14a);
		factories.put(new Integer(0x149), messageClass0x149 == null ? (messageClass0x149 = ExtendedStatusMessage.class) : messageClass0x149);
		factories.put(new Integer(0x147), messageClass0x147 == null ? (messageClass0x147 = EndpointMessage.class) : messageClass0x147);
		factories.put(new Integer(0x142), messageClass0x142 == null ? (messageClass0x142 = AddressDetailMessage.class) : messageClass0x142);
		factories.put(new Integer(0x145), messageClass0x145 == null ? (messageClass0x145 = ToneStopMessage.class) : messageClass0x145);
		factories.put(new Integer(0x143), messageClass0x143 == null ? (messageClass0x143 = SccpMessage2.class) : messageClass0x143);
		factories.put(new Integer(0x144), messageClass0x144 == null ? (messageClass0x144 = CapabilityMessage.class) : messageClass0x144);
		factories.put(new Integer(0x146), messageClass0x146 == null ? (messageClass0x146 = ConnectionMessage.class) : messageClass0x146);
		factories.put(new Integer(0x148), messageClass0x148 == null ? (messageClass0x148 = AckMessage.class) : messageClass0x148);
		factories.put(new Integer(0x152), messageClass0x152 == null ? (messageClass0x152 = StatusMessage.class) : messageClass0x152);
		factories.put(new Integer(0x153), messageClass0x153 == null ? (messageClass0x153 = ExtendedStatusMessage2.class) : messageClass0x153);
	}
	/**
	 * Logs at info level.
	 */
	protected static void logInfo(String className, String x) {
		// The level check skips the logger call when that level is off, but the caller has already
		// built the message string.
		if (SccpLog.isEnabled(LogLevel.INFO)) {
			SccpLog.logger.info(className, "?", x);
		}
	}

	/**
	 * Logs at warning level.
	 */
	protected static void logWarning(String className, String x) {
		if (SccpLog.isEnabled(LogLevel.WARNING)) {
			SccpLog.logger.warning(className, "?", x);
		}
	}

	/**
	 * Logs at error level.
	 */
	protected static void logError(String className, String x) {
		if (SccpLog.isEnabled(LogLevel.ERROR)) {
			SccpLog.logger.error(className, "?", x);
		}
	}

	// The names some message classes log under.
	protected static void reportError(String className, String x) { logError(className, x); }
	protected static void error(String className, String x) { logError(className, x); }
	protected static void logMessage(String className, String x) { logInfo(className, x); }
	protected static void debug(String className, String x) { logDebug(className, x); }

	/**
	 * Logs at debug level.
	 */
	protected static void logDebug(String className, String x) {
		if (SccpLog.isEnabled(LogLevel.DEBUG)) {
			SccpLog.logger.debug(className, "?", x);
		}
	}
	/**
	 * Returns a new message for the given ID, or null if none is registered
	 * or it cannot be instantiated.
	 */
	SccpMessage createMessage(int messageId) {
		SccpMessage retObj = null;
		Object factory = factories.get(new Integer(messageId));
		if (factory != null) {
			// A registered class that is not an SccpMessage throws ClassCastException here, and it
			// is not caught.
			Class messageClass = (Class) factory;
			try {
				retObj = (SccpMessage) messageClass.newInstance();
			} catch (InstantiationException e) {
				logDebug(this.getClass().getName(), e.toString());
			} catch (IllegalAccessException e) {
				logDebug(this.getClass().getName(), e.toString());
			}
		} else {
			// Unknown IDs are logged at error level in hex; -4 prints as ID=0xfffffffc.
			SccpLog.logger.error(this.toString(), "createMessage", "No entry in hashtable for ID=0x" + Integer.toHexString(messageId));
		}
		return retObj;
		}
	/**
	 * Loads a class by name.
	 * @throws NoClassDefFoundError if the class cannot be found.
	 */
	static Class loadClass(String cls) {
		try {
			return Class.forName(cls);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/**
	 * Sets whether the caller ID is suppressed.
	 * @param newSuppressCallerId the new value.
	 * @return The new value. 
	 */
	static boolean setSuppressCallerId(boolean newSuppressCallerId) {
		// Returns the value just assigned.
		return (suppressCallerId = newSuppressCallerId);
	}
	/**
	 * Sets the flag.
	 * @param flag01 the new value.
	 * @return The new value.
	 */
	static boolean setFlag(boolean flag01) {
		return (flag = flag01);
	}
	static boolean getFlag() {
		return flag;
	}
	/**
	 * Returns whether the caller ID is suppressed.
	 */
	static boolean suppressCallerIdEnabled() {
		// Reads the same field as isSuppressCallerId.
		return suppressCallerId;
	}
}
