package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentModel;
import app.ui.FullDataProvider;
import app.ui.SoftkeyFeatures;

/**
 * Setting item that shows the messages of a status
 * property and lets the user clear them.
 *
 */
class StatusMessageItem extends PropertySettingItem implements FullDataProvider 
{
	
	/**
	 * Creates an instance of setting item.
	 * @param menuId - the setting item identifier.
	 * @param menuLabel - setting menu label.
	 * @param screenId - parent screen identifier.
	 * @param feature - default feature of the item.
	 */
	StatusMessageItem(String menuId, String menuLabel, 
					  String screenId,
					  Feature feature)
	{
		super(menuId, menuLabel,
			  "", screenId,feature);
		// The item is its own full-data provider; onRelease sets this again to restore it after
		// temporary changes.
		setFullData(this);
	}
	

	/**
	 * This item has no dynamic feature.
	 * @return <code>null</code>
	 */
	protected Feature createDynamicFeature()
	{
		return null;
	}
	
    /**
     * An opportunity to do additional initialization 
     * prior to attachment of the state.
     */
    protected void onInitialize()
    {
    	// listen for status property changes
    	getProperty2().addListener(propertyListener);
    	// The listener is registered before the title, features and status are set, so later
    	// property changes are not missed.
    	setTitle(getLabel());
    	updateDynamicFeatures();
    	setStatus(createStatus(statusText));
    }
	
	
    /**
     * Remove listener from the model property.
     */
    protected void onTerminate()
    {
    	// Must pair with addListener in onInitialize, or the property keeps a reference to this
    	// item after it ends.
    	getProperty2().removeListener(propertyListener);
    }
    
    /**
     * Sets the reset and exit features of this item.
     */
    protected void updateDynamicFeatures()
    {
    	dynamicFeatures = new Feature[3];
    	dynamicFeatures[0] = null;
    	dynamicFeatures[1] = SoftkeyFeatures.create(SoftkeyFeatures.RESET,1103);
    	dynamicFeatures[2] = SoftkeyFeatures.create(SoftkeyFeatures.EXIT,1016);
    	// Slot 0 stays null, so nothing is in the first position; reset is at index 1 and exit at
    	// index 2.
    	setDynamicFeatures(dynamicFeatures);
    }
    
	/**
	 * Retrieves the display value for the setting item,
	 * the newest message first.
	 * @return The string containing display value.
	 */
	public String getDisplayValue()
	{
		// Walks the array from last to first and skips null entries; each message ends with a
		// newline. For example, {"a", null, "b"} gives "b\na\n", and an empty array gives "".
		String[] messages = ((StatusProperty)getProperty2()).getValue();
		
		String result = "";
		for(int i = messages.length - 1; i >= 0; i--) 
		{
	        if(messages[i] != null)
	        {
	        	result += (messages[i] + "\n");
	        }
	    }
		
		return result;

	}
	
	/**
	 * Gets the text that will be displayed on the menu item
	 * which corresponds to this screen.
	 * @return the text for menu item.
	 */
	public String getStatusText()
	{
		return getDisplayValue();
	}
	
    /**
     * The method used to restore this component to a known state after
     * temporary changes to it have been made.
     * This implementation sets the full status data for this item.
     */
    protected void onRelease()
    {
        setFullData(this);
    }

    
    /**
     * Removes this item on exit and clears the
     * status messages on reset.
     * @param feature - the feature that would be handled.
     */
    protected void applyFeature(Feature feature, int actionId)
    {
    	// Exit removes the item, reset clears the messages, and every other feature is ignored.
    	if(feature.getData().equals(SoftkeyFeatures.EXIT))
    	{
    		removeMe();
    	}
    	else if(feature.getData().equals(SoftkeyFeatures.RESET))
    	{
    		//reset the data
    		((StatusProperty)getProperty2()).setValue(new String[]{});
    		// The property is marked changed and then committed, so listeners see the empty value
    		// and the display becomes "".
    		getProperty2().setPropertyChanged();
    		getProperty2().commit();
    	}
    }
	
}
