package cip.mmgr;

import cip.props.BooleanProperty;

/**
 * This class implements a property for setting the wideband headset.
 */
public final class WidebandHeadsetProperty extends BooleanProperty 
{
	
	public static final int PROPERTY_VERSION =  1;
	
	// Constructor.
	
    public WidebandHeadsetProperty() {
		
        // New instances start at the default, false, so wideband is off until it is set.
        setValue(getDefaultValue());
    }
    
	// Public operations.
	
	/**
	 * @return The default setting (true means wideband is enabled). 
	 */
	public static boolean getDefaultValue() {
		return false;
	}
	
	// Overridden methods
	
	/**
	 * @return PROPERTY_VERSION.
	 */
	public int getClassVersion() {
		
		// Reports PROPERTY_VERSION as the class version, so changing that constant changes what is
		// reported.
		return PROPERTY_VERSION;
	}
	
}
