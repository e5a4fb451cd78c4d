package app.io;

import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

/**
 * An integer property holding a DSCP code point.
 * Its string form is the name of the code point.
 */
public final class DscpProperty extends IntegerProperty {

//
// Constants
//
	
	private static final int CLASS_VERSION = 2;
	
	public static final String SERVICES_PROPERTY = "device.config.io.dscp.services";
	public static final String CONFIG_PROPERTY = "device.config.io.dscp.config";
	public static final String CONNECTIONS_PROPERTY = "device.config.io.dscp.connections";

	/**
	 * The Class Selector 3 code point.
	 * <code>(0x40|0x20)</code>
	 */
	public static final int CS3_VALUE = (0x40|0x20);
	
	
	/**
	 * This is the default DSCP property setting value.
	 * This value equates to DF (Default Forwarding) code point.
	 */
	public static final int DEFAULT_VALUE = 0x00;
	 
	/**
	 * The best effort value.
	 */	
	public static final int BEST_EFFORT_VALUE = 0x00;	// Default Forwarding (DF)

//
// Constructors
//
	
	/**
	 * Constructs a specific DscpProperty according to an integer value.
	 * @param initialValue The starting value for this DSCP property
	 */
	public DscpProperty(int initialValue) {
		// No range check is made, so a value with no listed name prints as an empty string.
		setValue(initialValue);
	}
	
	/**
	 * Constructs a DscpProperty with the default value of 0.
	 */
	public DscpProperty() {
		setValue(DEFAULT_VALUE);
	}

//
// Versioning
//	
	
	/**
	 * The class version used for binary serialization maintenance.
	 * @return The class version
	 */	 
	public int getClassVersion() {
		return CLASS_VERSION;
	}

//
// Object overrides
//	
	
	public String toString() {
		String retStr = "";

		// Cases are the DSCP shifted left by two bits, as it sits in the IP TOS byte. For example,
		// CS3 is 24 << 2 = 0x60, AF11 is 10 << 2 = 0x28 and EF is 46 << 2 = 0xB8.
		switch (getValue()) {
			case 0x00: {
				// Zero is DF. Its name comes from the localized string table, not from a literal.
				retStr = LocalizedStrings.getString(627);
				break;
			}
			case 0x20: {
				retStr = "CS1";
				break;
			}
			case 0x28: {
				retStr = "AF11";
				break;
			}
			case 0x30: {
				retStr = "AF12";
				break;
			}
			case 0x38: {
				retStr = "AF13";
				break;
			}
			case 0x40: {
				retStr = "CS2";
				break;
			}
			case 0x48: {
				retStr = "AF21";
				break;
			}
			case 0x50: {
				retStr = "AF22";
				break;
			}
			case 0x58: {
				retStr = "AF23";
				break;
			}
			case 0x60: {
				retStr = "CS3";
				break;
			}
			case 0x68: {
				retStr = "AF31";
				break;
			}
			case 0x70: {
				retStr = "AF32";
				break;
			}
			case 0x78: {
				retStr = "AF33";
				break;
			}
			case 0x80: {
				retStr = "CS4";
				break;
			}
			case 0x88: {
				retStr = "AF41";
				break;
			}
			case 0x90: {
				retStr = "AF42";
				break;
			}
			case 0x98: {
				retStr = "AF43";
				break;
			}
			case 0xA0: {
				retStr = "CS5";
				break;
			}
			case 0xB8: {
				retStr = "EF";
				break;
			}
			case 0xC0: {
				retStr = "CS6";
				break;
			}
			case 0xE0: {
				retStr = "CS7";
				break;
			}
			// Unlisted values, including any value with either of the two low bits set, give an
			// empty string.
			default: {
				retStr = "";
				break;
			}
		}
		
		return retStr;
	}
}
