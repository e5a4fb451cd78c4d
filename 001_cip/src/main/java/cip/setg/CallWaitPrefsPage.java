/*
 * Builds the call waiting preferences page. Its constructor adds one boolean call-waiting entry
 * for each line from 1 to ConfigLimits.baseLimit() whose featureid property is 9 and whose name is
 * not empty. Deactivation disposes and drops every entry. handleCommand drives the
 * SettingsRegistry store for this group: SAVE validates, notifies each feature-list item, saves
 * and closes the page; DISCARD discards, notifies and closes it; APPLY applies and leaves it open.
 */
package cip.setg;

import app.ApplicationStatus2;
import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;
import cip.props.StringProperty;
import cip.system.SystemManager;
import cip.util.ElementCursor;

class CallWaitPrefsPage extends SessionContext
{
    /**
     * Both ids are passed unchanged to the SessionContext constructor.
     */
    private final static int id1 = 1015;
    private final static int id2 = 1016;
    /**
     * Cache for the EditItemFactory class: it is loaded by classForName on the first entry that
     * needs it and reused for every later entry.
     */
    static Class propertyPageClass;
    private final static int DEFAULT_FLAG = 0;
	 

    public CallWaitPrefsPage(String id, SettingsGroup parent, String parentId, ComponentHost wrapper, Feature windowF)
    {

	super(id, parent, parentId, wrapper, windowF, id1, id2);
	
		// A new group is made here, so the entries added below are the only items of this page.
		group = new SettingsGroup("Line Call Wait Prefs");
		
		String sipFeatureid = null;
    int FeatureId = 0;
		String sipName = null;
		
		/* Add a call waiting item for every named line whose feature id is 9 */		
		for (int i = 1; i <= ConfigLimits.baseLimit(); i++)
		{
	  	// For i = 2 the key is "device.settings.config.sipprofile.sipline2.featureid".
	  	sipFeatureid = "device.settings.config.sipprofile.sipline"+i+".featureid";
      FeatureId = ((IntegerProperty)SystemManager.getPropertyManager().getProperty(sipFeatureid)).getValue();
	    if (FeatureId == 9) {
				sipName = "device.settings.config.sipprofile.sipline"+i+".name";
				// A line with an empty name is skipped, even when its feature id matches.
				if (((StringProperty)SystemManager.getPropertyManager().getProperty(sipName)).getValue().length()!= 0)
				{
	    		// The title is localized string 1048, a space, the line number, a colon and the
	    		// line name. The entry edits the boolean key ending in ".callwaiting" of the same
	    		// line.
	    		LazyComponent line = new LazyComponent((LocalizedStrings.getString(1048)
																				+ " " + i +": "
																				+ ((StringProperty)SystemManager.getPropertyManager().getProperty(sipName)).getValue()),
				    new SettingDefinition("device.settings.config.sipprofile.sipline"+i+".callwaiting",
				                     "boolean", "SIPCallWaitPrefs", false), 
				    (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings.getString(646),
				    ViewFactory.INSTANCE, 1535);
			    // Entries are added in loop order, so they are listed by line number.
			    group.items.add(line);
				}
		  }
		}
       
    }


    public void onEvent(int eventId, Object data, Object token)
    {
	// The token names a cached component; clearing it makes the next open build that component
	// again.
	LazyComponent slot = getComponent((String) token);

	if (slot != null)
	{
	    slot.clearComponent();
	}

	openMe();
    }


    protected void onActivate()
    {
	setStatus(createStatus(context));
    }


    protected void onDeactivate()
    {
	// Items are created only in the constructor, so after this runs the same page instance has an
	// empty group.
	ElementCursor cursor = group.items.cursor();

	while (cursor.hasNext())
	{
	    LazyComponent item = (LazyComponent) cursor.next();

	    item.dispose();
	}

	group.items.clear();
    }


    protected void handleCommand(Feature feature, int m)
    {
	if (feature.getData() == Operator.SAVE)
	{
	    // validate returns an empty string when the group is valid; any other text is shown as the
	    // error and the page stays open.
	    String error = SettingsRegistry.getStore().validate(group.name);

	    if (error.equals(""))
	    {
		// The items come from the feature list, not from group.items.
		Object[] content = getFeatureList().getItems().toArray();

		for (int i = 0; i < content.length; i++)
	        {
					// Each item gets event 6291457 with its title before the store writes. DISCARD
					// uses 6291458, and only after the store has discarded.
					notifyChildModel(6291457,
                                 getName(), this, ((LazyComponent) content[i]).getTitle());
	    	}

		if (SettingsRegistry.getStore().hasChanges())
		{
		    SettingsRegistry.getStore().save(group.name);
		}

		// The modified flag is cleared whether or not save ran.
		SettingsRegistry.getStore().setModified(false);

		getApplicationProxy().showMessage(LocalizedStrings.getString(364), 3000, 0);

		removeMe();
	    }
	    else
	    {
		getApplicationProxy().showMessage(error, 3000, 0);
	    }
	}
	else if (feature.getData() == Operator.DISCARD)
	{
	    Object[] content = getFeatureList().getItems().toArray();

	    if (SettingsRegistry.getStore().hasChanges())
	    {
		SettingsRegistry.getStore().discard(group.name);
	    }

	    for (int i = 0; i < content.length; i++)
	    {
		notifyChildModel(6291458, getName(), this,
				 ((LazyComponent) content[i]).getTitle());
	    }

	    SettingsRegistry.getStore().setModified(false);

	    getApplicationProxy().showMessage(LocalizedStrings.getString(394), 3000, 0);

	    removeMe();
	}
	else if (feature.getData() == Operator.APPLY)
	{
	    String feedback = SettingsRegistry.getStore().apply(group.name, getLabel());

	    getApplicationProxy().showMessage(feedback, 3000, 0);

	    // APPLY keeps the page open and only sets the application status to featureInactive.
	    getApplicationProxy().setStatus(ApplicationStatus2.featureInactive);
	}
	else
	{
	    super.handleCommand(feature, m);
	}
    }


    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can sit inside the constructor's argument expressions without a try block.
     */
    static Class classForName(String s)
    {
	try
	{
	    return Class.forName(s);
	}
	catch (ClassNotFoundException exception)
	{
	    throw new NoClassDefFoundError(exception.getMessage());
	}
    }
}
