package cip.cfg;

import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.system.SystemManager;

/**
 * Singleton holding the UDI information of this device:
 * device class, model, serial number and UDI version.
 */
public final class UdiInfo
{
	/**
	 * Singleton instance
	 */
    private static UdiInfo instance = null;	// contains the instance of the UDIInfo

	/**
	 * Device class of this endpoint
	 */
	private static final String deviceClass = "phone";

	Property modelNumber = null;
	Property serialNumber = null;

	private static int udiVersion = 0;
	private static String udiVersionString = "";

	/**
	 * Retrieve the device Property Manager instance.
	 */
	private static final PropertyManagerServices propertyManager = SystemManager.getPropertyManager();


	/**
	 * Private constructor so the class cannot be instantiated externally
	 */
	private UdiInfo()
	{
		loadProperties();
	}

	
	/**
	 * Static instance accessor. Get the singleton instance of UDIInfo.
	 * 
	 * @return The instance
	 */
	public static final UdiInfo getInstance()
	{
		// The first call builds the instance and reads the model, serial and UDI version
		// properties. Later calls return it without calling loadProperties again.
		if (instance == null)
		{
			// create a new instance of udiinfo
			instance = new UdiInfo();
		}

		return instance;
	}


	/**
	 * Get the device class for this TE.
	 * 
	 * @return The class
	 */
	public final String getDeviceClass()
	{
		return deviceClass;
	}


	/**
	 * Get the device description for this TE.
	 * 
	 * @return The description
	 */
	public final String getDeviceDescription()
	{
		return ModelDescriptions.describe(getDeviceModel());
	}


	/**
	 * Get the device model for this TE.
	 * 
	 * @return The model
	 */
	public final String getDeviceModel()
	{
		// modelNumber is null when the property manager threw during loading, and this call then
		// throws NullPointerException. getSerialNumber behaves the same way.
		return modelNumber.toString();
	}


	/**
	 * Get the UDI version string for this TE.
	 * 
	 * @return The UDI string
	 */
	public final String getUdiVersionString()
	{
		return udiVersionString;
	}

	
	/**
	 * Get the serial number for this TE.
	 * 
	 * @return The serial number
	 */
	public final String getSerialNumber()
	{
		return serialNumber.toString();
	}


	/**
	 * Retrieve a property from property manager.
	 * 
	 * @param propName the property name
	 * @return the property, or null if it could not be retrieved
	 */
	private final Property getProperty(String propName)
	{
		Property property = null;

		try
		{
			property = propertyManager.getProperty(propName);
		}
		catch (final PropertyException pe)
		{
			if (LoggerHolder.isLoggable(LogLevel.ERROR))
			{
				LoggerHolder.logger.logException(pe);
			}
		}

		return property;
	}


	/**
	 * This method is called to update the UDI version and UDI version string.
	 */
	private final void updateUdiVersion()
	{
		// The cast assumes an IntegerProperty, and a null property here makes the constructor
		// throw.
		udiVersion = ((IntegerProperty)getProperty("device.settings.udiversionidentifier")).getValue();

		// This gives a two-digit form: 5 gives "V05" and 42 gives "V42". Values outside 1 to 99
		// leave udiVersionString unchanged, so it stays empty if it was never set.
		if( udiVersion >= 1 && udiVersion < 10 )
		{
			udiVersionString = "V0" + udiVersion;
		}
		else if( udiVersion >= 10 && udiVersion <= 99 )
		{
			udiVersionString = "V" + udiVersion;
		}

		if(LoggerHolder.isLoggable(LogLevel.INFO))
		{
			LoggerHolder.logger.logDebug(this.getClass().getName(), "?", "****UDI::setUDIVersionString::(udiVersion:" + udiVersion + ", udiVersionString:" + udiVersionString + ")");
		}
	}
	/**
	 * This method is used to set the local model/serial number variables to the Property values
	 */
	private final void loadProperties()
	{
		modelNumber = getProperty("device.settings.modelnumber");
		serialNumber = getProperty("device.settings.serialnumber");
		// This runs after the model and serial are read. An exception here aborts construction, so
		// getInstance throws and instance stays null.
		updateUdiVersion();
	}


	/**
	 * Create a descriptive string of this class
	 * 
	 * @return String - containing all the configuration data
	 */
	@Override
    public String toString()
	{
		StringBuffer result = new StringBuffer("");

		// super is Object here, so the first line holds the class name and hash code.
		result.append(super.toString()).append('\n');
		result.append("classOfDevice         :");
		result.append(getDeviceClass()).append('\n');
		result.append("deviceModel           :");
		result.append(getDeviceModel()).append('\n');
		result.append("deviceDescription     :");
		result.append(getDeviceDescription()).append('\n');
		result.append("udiVersion            :");
		result.append(udiVersion).append('\n');
		result.append("udiVersionString      :");
		result.append(udiVersionString).append('\n');
		result.append("serialNumber          :");
		result.append(getSerialNumber()).append('\n');

		final String headerFooter = "****UDI INFORMATION***";
		// return
		return String.valueOf('\n' + headerFooter + '\n'
				+ String.valueOf(result.toString()) + '\n' + headerFooter + '\n');
	}
}
