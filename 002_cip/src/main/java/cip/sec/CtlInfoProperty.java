package cip.sec;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Exposes the CTL entries as a property. The snapshot is reloaded each time
 * device.settings.network.secvalid changes to true.
 */
public class CtlInfoProperty extends Property 
	implements IPropertyListener {
	
	static final public String PROPERTY_NAME = "device.settings.security.ctlinfo";
	
	/**
	 * Starts as an empty object so the getters work before the first refresh.
	 */
	private CtlInfoObject ctlInfo = new CtlInfoObject ();
	
	protected void activate() {
		super.activate();
		try {
			// A failure to attach is only logged. In that case the CTL snapshot is never
			// refreshed.
			SystemManager.getPropertyManager().getProperty ("device.settings.network.secvalid").addListener (this);
		} catch (PropertyException e) {
			if (Log.isEnabled(LogLevel.ERROR))
				Log.logger.error (getClass().getName(), "?", "Failed to add listener for: device.settings.network.secvalid");
		}
	}

	protected void deactivate() {
		super.deactivate();
		try {
			SystemManager.getPropertyManager().getProperty ("device.settings.network.secvalid").removeListener (this);
		} catch (PropertyException e) {
			if (Log.isEnabled(LogLevel.ERROR))
				Log.logger.error (getClass().getName(), "?", "Failed to remove listener for: device.settings.network.secvalid");
		}
		ctlInfo.dispose();
	}

	private void refreshCtlInfo ()  {
		// The old snapshot is disposed before the replacement is fetched.
		if (ctlInfo != null)
			ctlInfo.dispose ();
		
		SecurityService securityService = 
			(SecurityService) SystemManager.getModule(
					SecurityService.class).getInterface (SecurityService.class);
		ctlInfo = securityService.getCtlInfo ();
		// A null from the security service falls back to an empty object, so ctlInfo is never left
		// null by a refresh.
		if (ctlInfo == null) {
			if (Log.isEnabled(LogLevel.ERROR))
				Log.logger.error (getClass().getName(), "?", "Error getting CtlInfoObject from native");
			ctlInfo = new CtlInfoObject ();
		}
	}
	
	public String toString() {
		return ctlInfo.toString ();
	}

	/**
	 * Get size of CTL Entries
	 *
	 * @return int
	 */
	public int getEntryCount ()  {
		return ctlInfo.getEntryCount ();
	}

	/**
	 * Check if a CTL hash is set
	 *
	 * @return boolean
	 */
	public boolean isPopulated ()  {
		// An empty or whitespace-only hash counts as not populated. A missing property also reads
		// as "" through getCtlHash().
		return !getCtlHash().trim().equals("");
	}

	/**
	 * Retrieve the CtlHash value
	 *
	 * @return String
	 */
	public String getCtlHash() {
		try {
			return ((StringProperty) SystemManager.getPropertyManager(
					).getProperty ("device.settings.security.ctlhash")).getValue();
		} catch (PropertyException e) {
			if (Log.isEnabled(LogLevel.DEBUG))
				Log.logger.debug(getClass().getName(), "?", "Failed to get property: device.settings.security.ctlhash");
			return "";
		}
	}
	
	/**
	 * Get name of CTL Entry 
	 *
     * @param  index int
	 * @return String
	 */
	public String getEntryName (int index)  {
		return ctlInfo.getEntry (index).getName ();
	}

	/**
	 * Get hash of CTL Entry
	 *
     * @param  index int
	 * @return String
	 */
	public String getEntryHash (int index)  {
		return ctlInfo.getEntry (index).getHash ();
	}

	/**
	 * Get Type of Entry
	 *
     * @param  index int
	 * @return int
	 */
	public int getEntryType (int index)  {
		return ctlInfo.getEntry (index).getType ().getValue ();
	}

	/**
	 * Get validity of Entry
	 *
     * @param  index int
	 * @return boolean
	 */
	public boolean isEntryValid (int index)  {
		return ctlInfo.getEntry (index).isValid ();
	}

	/**
	 * Nothing is read from the binary input stream
	 * 
	 * @param di
	 */
	public void readAttributes(DataInput di)  {
	}

	/**
	 * Nothing is written to the binary output stream
	 * 
	 * @param dataoutputstream
	 */
	public void writeAttributes(DataOutput dataoutputstream)  {	
	}
	
	/**
	 * Return the current version of this class.
	 */
	public int getClassVersion() {
		return 3;
	}

	/* Methods from IPropertyListener */
	public void propertyAdded(Property Property){}
	
	public void propertyRemoved(Property Property){}
	
	public void propertyChanged(Property property){
		// The cast assumes every changed property delivered here is a BooleanProperty. A false
		// value leaves the snapshot as it is.
		if (((BooleanProperty) property).getValue()) { refreshCtlInfo (); }
	}
}
