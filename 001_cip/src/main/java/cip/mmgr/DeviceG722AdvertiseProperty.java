package cip.mmgr;

import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

/**
 * DeviceG722AdvertiseProperty - global setting for a device to advertise the G.722 codec
 * The property can be set to one of the following values:
 * DEFAULTTOSYSTEM
 * DISABLED   
 * ENABLED 
 */
public final class DeviceG722AdvertiseProperty extends IntegerProperty
{
	public static final String PROPERTY_NAME  = "device.settings.mediamanager.deviceg722";
	private static final int PROPERTY_VERSION = 1;
	
    public static final int DEFAULTTOSYSTEM   = 0;
    public static final int DISABLED          = 1;
    public static final int ENABLED           = 2;
    
    /**
     * DeviceG722AdvertiseProperty() - default constructor.  
     * 
     */
   public DeviceG722AdvertiseProperty()
    {
        // A new property starts at DEFAULTTOSYSTEM.
        setValue(getDefaultValue());
    }
 
	public static int getDefaultValue()
    {
        return DEFAULTTOSYSTEM;
    }
	
	public boolean isEnabled()
	{
		// Both DISABLED and DEFAULTTOSYSTEM read as not enabled here.
		return getValue() == ENABLED;
	}
	
    public boolean isDefaultToSystem()
    {
        return getValue() == DEFAULTTOSYSTEM;
    }
    
    /**
     * Set the device advertise mode.  
     * @param tmpPref value from {DEFAULTTOSYSTEM,DISABLED,ENABLED}
     * @return true if the value was changed
     */
	public boolean setAdvertiseMode(int tmpPref)
	{
	    int newValue = tmpPref;

	    // A value outside 0 to 2 is replaced by the current value, so it changes nothing and
	    // returns false. For example, passing 5 while ENABLED leaves 2.
	    if ( ( tmpPref < DEFAULTTOSYSTEM ) || ( tmpPref > ENABLED ) )
	    {
	        newValue = getValue();
	    }

	    boolean changed = false;

	    // store the new value.
	    if (getValue() != newValue)
	    {
	    	// Commits only on a real change, so setting the current value again does no write.
	    	setValue(newValue);
	        commit();
	        changed = true;
	    }
	    return changed;
	}
	
	public int getClassVersion()
	{
		return PROPERTY_VERSION;
	}
	
    /**
     * Internal method to create the prefs string.
     * @return String  a descriptive string for the current property value.
     */
    public String toString()
    {
    	String returnStr = "";
   
    	switch (getValue())
    	{
    	case DEFAULTTOSYSTEM:
    		returnStr = LocalizedStrings.getString(934); //DEFAULTTOSYSTEM
    		break;
    	case DISABLED:
    		returnStr =  LocalizedStrings.getString(773); //DISABLED
    		break;
    	case ENABLED:
    		returnStr =  LocalizedStrings.getString(772); //ENABLED
    		break;
		// Any unknown value displays as DEFAULTTOSYSTEM.
		default:
			returnStr =  LocalizedStrings.getString(934); //DEFAULTTOSYSTEM
			break;
    	}
    	return returnStr;
    }
}
