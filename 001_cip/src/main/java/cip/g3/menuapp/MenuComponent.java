/*
 * Applications menu page listing five entries (messages, directories, settings, services and
 * info), each a lazy component from AppMenuItemFactory. Opening rebuilds the list and soft-key
 * features and subscribes to the settings-restriction property. Selecting an entry asks
 * ApplicationFocusTracker which application is active: if it is the chosen one it is raised,
 * otherwise the entry's "Key:" URI is executed, and info opens help instead. clearSuspended
 * empties the list and drops the subscription.
 */
package cip.g3.menuapp;

import cip.app.Application;
import cip.app.Feature;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import app.help.HelpTimedComponent;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.UriRegistry;
import cip.system.SystemManager;
import cip.util.ElementCursor;

public class MenuComponent extends SessionContext implements IPropertyListener
{
    /**
     * Entry indexes into keyNames and menuItems; ITEM_HELP and ITEM_INFO share slot 4, so a
     * focused help application maps onto the info entry.
     */
    private static final int ITEM_MESSAGES = 0;
    private static final int ITEM_DIRECTORIES = 1;
    private static final int ITEM_SETTINGS    = 2;
    private static final int ITEM_SERVICES    = 3;
    private static final int ITEM_HELP        = 4;
    private static final int ITEM_INFO        = 4;

    private String[] keyNames;
    private LazyComponent[] menuItems;
    private ApplicationFocusTracker focusTracker;
    /**
     * Settings-restriction property, or null when the lookup failed; in that case the settings
     * entry is never disabled.
     */
    IntegerProperty restrictionProperty;

    static Class itemClass;

    public MenuComponent(String panelName, SettingsGroup panelSettings, String formName, ComponentHost handle, Feature settings)
    {
        super(panelName, panelSettings, formName, handle, settings);

		// Falls back to a group named after the page, since rebuildItems and clearSuspended use
		// the group unchecked.
		if(settingsGroup == null)
		{
			settingsGroup = new SettingsGroup(getName());
		}

        keyNames = new String[5];
        keyNames[ITEM_MESSAGES] = "Key:Messages";
        keyNames[ITEM_DIRECTORIES] = "Key:Directories";
        keyNames[ITEM_SETTINGS] = "Key:Settings";
        keyNames[ITEM_SERVICES] = "Key:Services";
        keyNames[ITEM_INFO] = "Key:Info";
        menuItems=new LazyComponent[5];
        // All five entries share the same factory class and descriptor; only the label differs.
        menuItems[ITEM_MESSAGES]= new LazyComponent(LocalizedStrings.get(549), "", (itemClass == null) ? (itemClass = loadClass("cip.g3.menuapp.AppMenuItemFactory")) : itemClass,"", MenuComponentDescriptor.INSTANCE, 0, 0);
        menuItems[ITEM_DIRECTORIES]= new LazyComponent(LocalizedStrings.get(347), "", (itemClass == null) ? (itemClass = loadClass("cip.g3.menuapp.AppMenuItemFactory")) : itemClass,"", MenuComponentDescriptor.INSTANCE, 0, 0);
        menuItems[ITEM_SETTINGS]= new LazyComponent(LocalizedStrings.get(358), "", (itemClass == null) ? (itemClass = loadClass("cip.g3.menuapp.AppMenuItemFactory")) : itemClass,"", MenuComponentDescriptor.INSTANCE, 0, 0);
        menuItems[ITEM_SERVICES]= new LazyComponent(LocalizedStrings.get(390), "", (itemClass == null) ? (itemClass = loadClass("cip.g3.menuapp.AppMenuItemFactory")) : itemClass,"", MenuComponentDescriptor.INSTANCE, 0, 0);
        menuItems[ITEM_INFO]= new LazyComponent(LocalizedStrings.get(338), "", (itemClass == null) ? (itemClass = loadClass("cip.g3.menuapp.AppMenuItemFactory")) : itemClass,"", MenuComponentDescriptor.INSTANCE, 0, 0);

        focusTracker = ApplicationFocusTracker.getInstance();

        try
        {
            // A missing property is logged at debug level and leaves the restriction off.
            restrictionProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction");
        }
        catch (PropertyException e)
        {
            restrictionProperty = null;
            if (MenuLog.isLoggable(LogLevel.DEBUG_LEVEL))
            {
                MenuLog.logService.logTrace(this.getClass().getName(), "?", e.getMessage());
            }
        }
    }

    /**
     * Three soft-key slots with the middle one empty; onFeatureChanged makes token0 select the
     * current entry and token2 remove the page while suspended.
     */
    protected Feature[] buildFeatures()
    {
            return new Feature[] { Operator.createItem(Operator.token0, 0), null, Operator.createItem(Operator.token2, 0) };
    }

    /**
     * Entries and features must exist before the base open runs; the property listener is added
     * afterwards and removed in clearSuspended.
     */
    protected void onOpen()
    {
        rebuildItems();
        setDynamicFeatures(buildFeatures());

        super.onOpen();
        if (restrictionProperty != null)
        {
            restrictionProperty.addListener(this);
        }
    }

    /**
     * The page restored (the 002 twin's restoreView): the entries are rebuilt before the list is
     * loaded from them and the page opens.
     */
    protected void restoreView()
    {
        onOpen();
        super.restoreView();
    }

    /**
     * Example: with Settings active, indexOf gives FOCUS_SETTINGS and toMenuIndex gives 2, so
     * choosing entry 2 only raises Settings, while entry 1 executes "Key:Directories". Entry 4
     * opens help; indexes outside 0..4 do nothing.
     */
    protected void reopenMe(int index)
    {
        // let us know which application is currently in focus
        int currentIndex = -1;
        Application currentApp = focusTracker.getActiveApplication();
        if (currentApp != null)
        {
            currentIndex = toMenuIndex(focusTracker.indexOf(currentApp));
        }

        if (index != currentIndex || currentApp == null)
        {
            if (index >= 0 && index <= 4)
            {
                // the info entry opens the help
                if(index == 4)
                {
                    showHelp();
                }
                else
                {
                    UriRegistry.execute(keyNames[index]);
                }
            }
        }
        else
        {
            currentApp.raise();
        }
    }

    private void showHelp()
    {
        ((app.help.HelpListener) SystemManager.getService(app.help.HelpListener.class).getInterface(app.help.HelpListener.class)).showFeatureOrFocus(new HelpTimedComponent(0), true);
    }

    /**
     * Features are rebuilt before the base suspend, so the soft keys match buildFeatures.
     */
    protected void suspendFeature(int key)
    {
        setDynamicFeatures(buildFeatures());
        super.suspendFeature(key);
    }

    /**
     * Empties the entry list and stops listening for restriction changes.
     */
    protected void clearSuspended()
    {
        settingsGroup.items.clear();
        super.clearSuspended();
        if (restrictionProperty != null)
        {
            restrictionProperty.removeListener(this);
        }
    }

    /**
     * Disposes whatever the group holds, which are the same menuItems instances added back below.
     * All five are then re-added in index order, so list positions match the ITEM_ constants.
     */
    private void rebuildItems()
    {
        // destroy items that were prepared before
        ElementCursor m = settingsGroup.items.elements();
        while (m.hasNext())
        {
            LazyComponent item = (LazyComponent)m.next();
            item.dispose();
        }
        settingsGroup.items.clear();

        // add the menu entries
        for (int i = 0; i <= 4; i++)
        {
            settingsGroup.items.add(menuItems[i]);
        }
    }

    /**
     * Acts on the entry whose child is currently opened.
     */
    private void selectCurrentItem()
    {
        reopenMe(getListItemNumber(openedChildName));
    }


    /**
     * token2 closes the page only while suspended; otherwise it is deferred like every other
     * feature.
     */
    protected void onFeatureChanged(Feature feature, int itemId)
    {
        if (feature.getData() == Operator.token0)
        {
            selectCurrentItem();
        }
        else if (feature.getData() == Operator.token2 && super.suspended)
        {
            removeMe();
        }
        else
        {
            deferFeature(feature, itemId);
        }
    }

    /**
     * Converts a tracker slot to a list entry; FOCUS_APPLICATIONS and FOCUS_INVALID map to -1, so
     * reopenMe never treats them as the current entry.
     */
    private int toMenuIndex(int appFocusIndex)
    {
        if (appFocusIndex == ApplicationFocusTracker.FOCUS_SETTINGS)
        {
            return ITEM_SETTINGS;
        }
        else if (appFocusIndex == ApplicationFocusTracker.FOCUS_DIRECTORIES)
        {
            return ITEM_DIRECTORIES;
        }
        else if (appFocusIndex == ApplicationFocusTracker.FOCUS_SERVICES)
        {
            return ITEM_SERVICES;
        }
        else if (appFocusIndex == ApplicationFocusTracker.FOCUS_MESSAGES)
        {
            return ITEM_MESSAGES;
        }
        else if (appFocusIndex == ApplicationFocusTracker.FOCUS_HELP)
        {
            return ITEM_HELP;
        }
        else
        {
            return -1;
        }
    }
    public void propertyAdded(Property property)
    {
    }

    /**
     * Keeps the newest restriction property object, so onItemSelected reads the current value.
     */
    public void propertyChanged(Property property)
    {
        if("device.settings.config.vendorconfig.settingsrestriction".equals(property.getName()))
        {
            restrictionProperty = (IntegerProperty)property;
        }
    }
 
    public void propertyRemoved(Property property)
    {
    }

    /**
     * Enablement is recomputed each time the settings entry is selected, so a property change
     * takes effect on the next selection.
     */
    protected final void onItemSelected(String id) {
        //for restricted settings menu Blocking the settings menuitem from selection
        if(restrictionProperty != null)
        {
            int item = getListItemNumber(id);
            if(item == ITEM_SETTINGS)
            {
                // A value of 0 disables the settings entry before the base selection runs. Other
                // values enable it again.
                LazyComponent lazy = (LazyComponent)getListItem(id);
                lazy.getComponent().setEnabled(restrictionProperty.getValue() != 0);
            }
        }
        super.onItemSelected(id);
    }

    static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
