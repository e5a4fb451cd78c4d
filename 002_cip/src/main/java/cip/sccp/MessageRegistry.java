/*
 * Maps message IDs to message classes and creates a new message for each ID by reflection. It also
 * keeps process-wide settings for caller ID suppression, call features and a flag. One registry is
 * built when the class is initialized, and getInstance builds another after resetInstance drops
 * it. The constructor fills the table, reads two property values and attaches one listener to
 * three properties. Static helpers pass log text to SccpLog only when that level is enabled.
 */
package cip.sccp;

import cip.callagent.CallFeaturesProperty;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.system.SystemManager;

import java.util.Hashtable;

public final class MessageRegistry {
	/**
	 * Message ID's
	 */
	static final int ID_256
		= 0x100;
	
	/**
	 * ID_151 equals 0x97, the key registered for CodecCapabilitiesMessage. The other ID_ constants
	 * likewise match keys in registerFactories, for example ID_256 for KeepAliveAckMessage.
	 */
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
	 * Read and written only through setFlag and getFlag.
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
	 * and adds its own listener to the three properties again.
	 */
	public static void resetInstance() {
		// With no instance there is no listener to detach, so only the null assignment runs.
		if (instance != null) {
			SystemManager.getInstance().getProperty("device.settings.mediamanager.capabilities").removeListener(instance.listener);
			SystemManager.getInstance().getProperty("device.settings.config.vendorconfig.suppresscallerid").removeListener(instance.listener);
			SystemManager.getInstance().getProperty("device.callagent.callfeaturesenabled").removeListener(instance.listener);
		}
		// The static suppressCallerId and callFeaturesEnabled keep their last values until the
		// next constructor run reads the properties again.
		instance = null;
	}
	/**
	 * Keys are Integer message IDs and values are Class objects; registerFactories fills it and
	 * createMessage reads it.
	 */
	private final Hashtable factories;
	/**
	 * Instance initializers run before the constructor body, so the listener already exists when
	 * the constructor attaches it. One object serves all three properties, which is why
	 * resetInstance removes the same reference three times.
	 */
	private IPropertyListener listener
	 = new MediaPropertyListener(this);
	
	/**
	 * Returns instance of MessageRegistry class.
	 */
	static MessageRegistry getInstance() {
		// The instance is set when the class is initialized, so this branch runs only after
		// resetInstance.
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
		// The table is created before registerFactories runs, because registerFactories writes
		// into it.
		factories = new Hashtable();
		registerFactories();
		SystemManager.getInstance().getProperty("device.settings.mediamanager.capabilities")
			.addListener(listener);
		// The suppression property is looked up twice: once as a plain Property to attach the
		// listener, and once cast to BooleanProperty to read its current value into the static
		// field.
		Property property = SystemManager.getInstance().getProperty("device.settings.config.vendorconfig.suppresscallerid");
		property.addListener(listener);
		BooleanProperty suppressCallerIdBooleanProperty = (BooleanProperty) SystemManager.getInstance().getProperty("device.settings.config.vendorconfig.suppresscallerid");
		suppressCallerId = suppressCallerIdBooleanProperty.getValue();
		Property property01 = SystemManager.getInstance().getProperty("device.callagent.callfeaturesenabled");
		property01.addListener(listener);
		// Read through Property.getProperty, not SystemManager. The cast throws ClassCastException
		// if the property is not a CallFeaturesProperty, and the value read replaces the static
		// default of true.
		CallFeaturesProperty callFeaturesNotSupported = (CallFeaturesProperty) Property.getProperty("device.callagent.callfeaturesenabled");
		callFeaturesEnabled = callFeaturesNotSupported.getValue();
	}
	/**
	 * Maps message ID's to message classes.
	 */
	void registerFactories() {
		// createMessage builds each class listed here with Class.newInstance, so each one needs a
		// no-argument constructor that is reachable from this package. The keys are all distinct,
		// so no put replaces an earlier one, and EmptyMessage is registered under both 0x86 and
		// 0x117.
		factories.put(new Integer(-1), KeepAliveMessage.class);
		factories.put(new Integer(-2), KeypadMessage.class);
		factories.put(new Integer(-3), KeepAliveMessage2.class);
		factories.put(new Integer(0x82), StartToneMessage.class);
		factories.put(new Integer(0x83), ToneStartMessage.class);
		factories.put(new Integer(0x85), SetRingerMessage.class);
		factories.put(new Integer(0x86), EmptyMessage.class);
		factories.put(new Integer(0x88), ToneMessage.class);
		factories.put(new Integer(0x89), StartToneMessage2.class);
		factories.put(new Integer(0x8a), IngressChannelOpen.class);
		factories.put(new Integer(0x8b), CloseIngressChannelMessage.class);
		factories.put(new Integer(0x8f), CallInfoMessage.class);
		factories.put(new Integer(0x90), StreamSettingsMessage.class);
		factories.put(new Integer(0x91), CallRecord.class);
		factories.put(new Integer(0x92), ChannelInfoTask.class);
		factories.put(new Integer(0x93), AddressMessage2.class);
		factories.put(new Integer(0x94), TimeoutMessage.class);
		factories.put(new Integer(0x95), TimerMessage.class);
		factories.put(new Integer(0x96), NoOpMessage.class);
		factories.put(new Integer(0x97), CodecCapabilitiesMessage.class);
		factories.put(new Integer(0x98), StringSetting.class);
		factories.put(new Integer(0x9b), CapabilityTask.class);
		factories.put(new Integer(0x9d), ProtocolVersionMessage2.class);
		factories.put(new Integer(0x9f), CallStatusTask.class);
		factories.put(new Integer(0x100), KeepAliveAckMessage.class);
		factories.put(new Integer(0x101), EgressOpenTask.class);
		factories.put(new Integer(0x102), CloseIngressChannel.class);
		factories.put(new Integer(0x103), CloseStreamingEgressChannelMessage.class);
		factories.put(new Integer(0x104), CloseIngressTask.class);
		factories.put(new Integer(0x105), OpenEgressChannelMessage.class);
		factories.put(new Integer(0x106), CloseEgressChannelMessage.class);
		factories.put(new Integer(0x107), EgressStatsMessage.class);
		factories.put(new Integer(0x108), CapabilitySetMessage.class);
		factories.put(new Integer(0x109), ChannelInfoMessage.class);
		factories.put(new Integer(0x110), LineStatusMessage.class);
		factories.put(new Integer(0x111), CallMessage.class);
		factories.put(new Integer(0x112), DeviceNameMessage.class);
		factories.put(new Integer(0x113), AddressMessage.class);
		factories.put(new Integer(0x114), NamedRequestMessage.class);
		factories.put(new Integer(0x120), ConfigMessage.class);
		factories.put(new Integer(0x115), StopMessage.class); 
		factories.put(new Integer(0x116), IntValueMessage.class); 
		factories.put(new Integer(0x117), EmptyMessage.class); 
		factories.put(new Integer(0x118), ValueTask.class);
		factories.put(new Integer(0x119), CallIdMessage.class); 
		factories.put(new Integer(0x81), ProtocolVersionMessage.class);
		factories.put(new Integer(0x11a), TokenRequestAckMessage.class);
		factories.put(new Integer(0x11b), ChannelIdMessage.class);
		factories.put(new Integer(0x11d), SetNameMessage.class);
		factories.put(new Integer(0x11e), PushSubscribeMessage.class);
		factories.put(new Integer(0x121), ClearNotificationMessage.class);
		factories.put(new Integer(0x11f), FeatureStatMessage.class);
		factories.put(new Integer(0x12f), DeviceNameMessage2.class);
		factories.put(new Integer(0x130), IngressStatusMessage.class);
		factories.put(new Integer(0x3), KeyPressMessage.class);
	    factories.put(new Integer(0x13f), CallAgentSendTask.class);
		// 296 is decimal. It equals 0x128, the MESSAGE_ID declared by SendDtmfToneMessage.
		factories.put(new Integer(296), SendDtmfToneMessage.class);
		factories.put(new Integer(0x0e), ClearCallTask.class);
		factories.put(new Integer(0x0b), PortValueMessage.class);
		factories.put(new Integer(0x0a), CallStateMessage.class);
		factories.put(new Integer(0x09), CloseMessage.class);
		factories.put(new Integer(0x00), ResetCallTask.class);
		// 0x012 is hex 18; the leading zero after 0x does not make it octal.
		factories.put(new Integer(0x012), SccpSignalHandler.class);
		factories.put(new Integer(0x131), OpenMultiMediaEgressMessage.class);
		factories.put(new Integer(0x136), CloseMultiMediaEgressMessage.class);
		factories.put(new Integer(0x132), OpenMultiMediaIngressMessage.class);
		factories.put(new Integer(0x133), CloseIngressMessage.class);
		factories.put(new Integer(0x134), MiscCommandMessage.class);
		factories.put(new Integer(0x135), FlowControlMessage.class);
		factories.put(new Integer(0x141), FlowControlCommandMessage.class);
		factories.put(new Integer(0x14a), CallInfoDetailMessage.class);
		factories.put(new Integer(0x149), ExtendedStatusMessage.class);
		factories.put(new Integer(0x147), EndpointMessage.class);
		factories.put(new Integer(0x142), AddressDetailMessage.class);
		factories.put(new Integer(0x145), ToneStopMessage.class);
		factories.put(new Integer(0x143), SccpMessage2.class);
		factories.put(new Integer(0x144), CapabilityMessage.class);
		factories.put(new Integer(0x146), ConnectionMessage.class);
		factories.put(new Integer(0x148), AckMessage.class);
		factories.put(new Integer(0x152), StatusMessage.class);
		factories.put(new Integer(0x153), ExtendedStatusMessage2.class);
	}
	/**
	 * Logs at info level.
	 */
	protected static void logInfo(String className, String x) {
		// The level check keeps disabled levels away from the logger; each helper passes "?" as
		// the method name.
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
	/**
	 * These aliases only forward to the level methods, so their output looks the same as that of
	 * the methods they call.
	 */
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
		// Each call creates a new message object; nothing is cached or reused between calls.
		SccpMessage retObj = null;
		Object factory = factories.get(new Integer(messageId));
		if (factory != null) {
			Class messageClass = (Class) factory;
			try {
				// A class with no no-argument constructor, an abstract class or a private
				// constructor ends in a debug log and a null result.
				retObj = (SccpMessage) messageClass.newInstance();
			} catch (InstantiationException e) {
				logDebug(this.getClass().getName(), e.toString());
			} catch (IllegalAccessException e) {
				logDebug(this.getClass().getName(), e.toString());
			}
		} else {
			// An unknown ID is logged at error level without the SccpLog.isEnabled check the
			// helpers use. For example, ID 0x99 logs "No entry in hashtable for ID=0x99" and
			// returns null.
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
			// Turns the checked ClassNotFoundException into an Error, so callers need no catch;
			// the message is kept but the cause is not.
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
		// The assignment expression yields the new value, so a caller can set and test it in one
		// step.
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
		// Returns the same field as isSuppressCallerId.
		return suppressCallerId;
	}
}
