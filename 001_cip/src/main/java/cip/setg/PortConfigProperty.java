package cip.setg;

import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

/**
 * The PortConfigProperty holds the port speed and duplex
 * configuration of the device.
 */
public final class PortConfigProperty extends IntegerProperty
{
//
// Port modes
//
    /**
     * Auto negotiate port settings.
     */
    public static final int MODE_AUTO				= 0;

	/**
     * Set speed to 10 mbps half duplex.
     */
    public static final int SPEED_10_HALF			= 1;

	/**
     * Set speed to 100 mbps half duplex.
     */
    public static final int SPEED_100_HALF			= 2;

	/**
     * Set speed to 10 mbps full duplex.
     */
    public static final int SPEED_10_FULL			= 3;

	/**
     * Set speed to 100 mbps full duplex.
     */
    public static final int SPEED_100_FULL			= 4;

	/**
     * Set speed to 1000 mbps full duplex.
     */
    public static final int SPEED_1000_FULL_RESERVED= 15;

	/**
     * Auto negotiate limited to 10 mbps.
     */
    public static final int MODE_AUTO_10			= 5;

	/**
     * Auto negotiate limited to 100 mbps.
     */
    public static final int MODE_AUTO_100			= 6;

	/**
     * Auto negotiate limited to 10 mbps half duplex.
     */
    public static final int MODE_AUTO_TEN_HALF		= 7;

	/**
     * Auto negotiate limited to 100 mbps half duplex.
     */
    public static final int MODE_AUTO_HUNDRED_HALF	= 8;

	/**
     * Auto negotiate limited to 1000 mbps.
     */
    public static final int MODE_AUTO_1000			= 16;

	/**
     * Extended port mode, see {@link #isExtendedPort()}.
     */
    public static final int MODE_AUTO_TEN			= 10;

	/**
     * Default port setting, used by the default constructor.
     */
    public static final int MODE_DEFAULT			= 9;

    /**
     * Disabled port mode. This is used to flag how the port
     * responds when it was negotiated.
     */
    public static final int MODE_DISABLED			= 18;

	
	/**
	 * Creates a new object containing the default port mode.
	 */
	public PortConfigProperty()
	{
		this(MODE_DEFAULT);		
	}

	/**
	 * Creates a new object containing the specified value.
	 * @param value The value to contain.
	 */
	public PortConfigProperty(int value)
	{
		super(value);		
	}

	/**
	 * Determines if the port configuration represented is 
	 * one of the standard configuration.
	 * @return true if the property represents one of the 
	 *	standard port configurations, false otherwise.
	 */
	public boolean isStandardPort()
	{
		// Value 0 is MODE_AUTO. The standard set is 0, 5, 6, 7, 8, 9 and 16, and MODE_DEFAULT (9)
		// is in the extended set as well.
		if (getValue() == 0 ||
			getValue() == MODE_AUTO_10 ||
			getValue() == MODE_AUTO_TEN_HALF ||
			getValue() == MODE_AUTO_100 ||
			getValue() == MODE_AUTO_HUNDRED_HALF ||
			getValue() == MODE_AUTO_1000 ||
			getValue() == MODE_DEFAULT)
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Gets the display name for the port configuration
	 * @return the string containing the proper display name
	 */
	public String getDisplayName()
	{
		String part1 = "";

		// Standard values are tested first, so 9, which is both standard and extended, takes this
		// branch and shows text 665.
		if (isStandardPort())
		{
			part1 = LocalizedStrings.getString(665);			
		}
		else if (getValue() == SPEED_10_HALF || getValue() == 11)
		{
			part1 = "10 " + LocalizedStrings.getString(432);
		}
		else if (getValue() == SPEED_10_FULL || getValue() == 12)
		{
			part1 = "10 " + LocalizedStrings.getString(431);
		}
		else if (getValue() == SPEED_100_HALF || getValue() == 13)
		{
			part1 = "100 " + LocalizedStrings.getString(432);
		}
		else if (getValue() == SPEED_100_FULL || getValue() == 14)
		{
			part1 = "100 " + LocalizedStrings.getString(431);
		}
		else if (getValue() == SPEED_1000_FULL_RESERVED || getValue() == 17)
		{
			part1 ="1000 "  + LocalizedStrings.getString(431);
		}
		else if (getValue() == MODE_DISABLED)
		{
			part1 = LocalizedStrings.getString(773);
		}

		// A value that matches no branch, such as MODE_AUTO_TEN (10), gives an empty string, and
		// so does toString.
		return part1;
	}

	/**
	 * Checks if the property represents one of the
	 * extended port types.
	 * @return true if the property represents one of the
	 *	extended port settings, false otherwise.
	 */
	public boolean isExtendedPort()
	{
		// The extended set is 9, 10, 11, 12, 13, 14 and 17.
		if (getValue() == MODE_AUTO_TEN ||
			getValue() == MODE_DEFAULT ||
			getValue() == 11 ||
			getValue() == 13 ||
			getValue() == 12 ||
			getValue() == 14 ||
			getValue() == 17)
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Gets the text describing the negotiated port setting.
	 * @return the negotiated value text, or an empty string.
	 */
	public String getNegotiatedXMLValue()
	{
		String part1 = "";

		// Here each fixed speed is paired with an auto mode: 1 with 5, 3 with 7, 2 with 6, 4 with
		// 8, and 15 with 16. MODE_AUTO (0) matches nothing and gives an empty string.
		if (getValue() == SPEED_10_HALF || getValue() == MODE_AUTO_10)
		{
			part1 = LocalizedStrings.getString(432) + ", 10";
		}
		else if (getValue() == SPEED_10_FULL || getValue() == MODE_AUTO_TEN_HALF)
		{
			part1 = LocalizedStrings.getString(431) + ", 10";
		}
		else if (getValue() == SPEED_100_HALF || getValue() == MODE_AUTO_100)
		{
			part1 = LocalizedStrings.getString(432) + ", 100";
		}
		else if (getValue() == SPEED_100_FULL || getValue() == MODE_AUTO_HUNDRED_HALF)
		{
			part1 = LocalizedStrings.getString(431) + ", 100";
		}
		else if (getValue() == SPEED_1000_FULL_RESERVED || getValue() == MODE_AUTO_1000)
		{
			part1 = LocalizedStrings.getString(431) + ", 1000";
		}
		else if (isExtendedPort())
		{
			part1 = LocalizedStrings.getString(588);
		}
		else if (getValue() == MODE_DISABLED)
		{
			part1 = LocalizedStrings.getString(773);
		}

		return part1;
	}

	/**
	 * gets the current version
	 * @return 1 as the version number
	 */
	public final int getClassVersion()
	{
		return 1;
	}

	/**
	 * String representation of this object.
	 * @return String results of the getDisplayName method.
	 */
	public String toString()
	{
		return getDisplayName();
	}

	/**
	 * Whether the port is down (MODE_DISABLED): the switch port status then raises the no-network
	 * message.
	 */
	public boolean isActive()
	{
		return getValue() == MODE_DISABLED;
	}
}
