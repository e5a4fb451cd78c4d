package cip.setg;

import cip.app.Feature;

class IpAddressItem extends SettingsBase
{
	/** Creates an instance of a setting menu item. */
	public IpAddressItem(String menuId, String menuLabel, String aValue,
				  String screenId, Feature feature, boolean isEditable)
	{
		super(menuId, menuLabel, aValue, screenId, feature, isEditable);
	}
	
	/**
	 * Sets the value currently held in the buffer as the
	 * provisional value of the associated system property.
	 * @return <code>true</code> if the value is valid, and 
	 * <code>false</code> otherwise.
	 * @see #value
	 */
	protected boolean isValid()
	{
		// Validity is whatever setProvisionalValue returns; the same call stores the value as
		// provisional, so the check has a side effect.
		return getProperty2().getProvisionalIF().setProvisionalValue(value);
	}
	
	/**
	 * Returns the static features set for this item
	 * @return the static set of features that may correspond
	 * to the softkeys bar.
	 */
	protected Feature[] getFeatures()
	{
		// Null until some SoftkeyTables instance has been constructed.
		return SoftkeyTables.set3;
	}

	/**
	 * Adds a dot to the edited address.
	 */
	void handleStar()
	{
		// The star key enters the dot separator of the address.
		addCharacter(".");
	}
}
