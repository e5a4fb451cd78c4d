package cip.setg;

import cip.app.Feature;
import cip.comp.FeatureComponent;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.EditComponentStore;
import app.ui.ListItemPanel;
import app.ui.MenuFactory;
import cip.l10n.LocalizedStrings;

/**
 * A factory for editable setting items. The concrete item
 * class is chosen by the type of the item descriptor.
 *
 */
public final class EditItemFactory extends MenuFactory
{
	static final String TYPE_STRING = "string";
	static final String TYPE_INTEGER = "integer";
	static final String TYPE_BOOLEAN = "boolean";
	static final String TYPE_NEW_BOOLEAN = "newboolean";
	static final String TYPE_IP_ADDRESS = "ipaddress";
	static final String TYPE_SHORT = "short";
	static final String TYPE_VLAN = "vlan";
	static final String TYPE_LOGGING = "logging";
	static final String TYPE_INTEGER_UNIT = "integerunit";
	/**
	 * Matches none of the branches in createSetting, so an item of this type becomes a plain
	 * PropertySettingItem.
	 */
	static final String EMPTY_TYPE = "";

	/**
	 * Filled by createScreen on its first call and reused after that; it is static, so every
	 * factory instance shares it.
	 */
	static Class cachedItemClass;


	protected String getMenuId() 
	{
		return "EDITITEM";
	}
	
	/**
	 * Identifies this factory as a default factory
	 * @return <code>true</code>
	 */
	public boolean canHandle(Object o)
	{
		// Accepts any object, so createScreen must also handle arguments that are not the
		// descriptor class.
		return true;
	}
	
    /**
     * Create a setting component item
     * @param arg The setting item descriptor.
     * @param title The screen title.
     * @param parent The parent application proxy.
     * @param feature The container feature.
     * @return The setting item component.
     */
	
	public ChildRef createScreen(Object arg, String title, 
								 ApplicationProxy parent, ComponentFeature feature)
	{
		StatusItem result = null;
		ComponentWrapper screenView;
		PropertySettingItem ps;
		
		// The descriptor class is looked up by name once and then cached. Only an exact class
		// match takes the typed path; subclasses and other objects fall to the else branch. A null
		// arg throws NullPointerException here.
		if (arg.getClass() == (cachedItemClass != null ?cachedItemClass:(cachedItemClass = loadClass("cip.setg.SettingDefinition"))))
		{
			// A label with a registered editor gets a view backed by an EditComponentStore; any
			// other label gets an empty view.
			if (SettingsManager.getInstance().hasEditor(((SettingDefinition)arg).label))
			{
				EditComponentStore screenSD = new EditComponentStore(parent.getContext(), feature);
				screenView = new ComponentWrapper(screenSD);
			}
			else
			{
				screenView = new ComponentWrapper();
			}
		
			ps = createSetting(((SettingDefinition)arg).key, menuId,
				((SettingDefinition)arg).label, ((SettingDefinition)arg).value, 
				title, feature, ((SettingDefinition)arg).editable, ((SettingDefinition)arg).resource
				);
		}
		else
		{
			screenView = new ComponentWrapper();
			// Any other argument gets a plain item with an empty label, so the screen still opens.
			ps = new PropertySettingItem(menuId, "", title, feature);

		}

		SettingsPanel settingsPanel = new SettingsPanel(screenView);

		result = new StatusItem(ps, settingsPanel, 
									new ComponentManager(menuId), parent);
		return result;
	}
	
	/**
	 * Creates the list item for the view
	 * @param context model for the list item
	 * @param callback container feature callback
	 * @return the list item
	 */
	public FeatureComponent createMenuItem(ComponentContext2 context, ComponentFeature callback)
	{
		return new ListItemPanel(menuId, context, callback);
	}
	
	/**
	 * Creates the setting item that matches the given type.
	 * 
	 * @param key the setting type
	 * @param handlerId  parent screen/item identifier 
	 * @param label setting label
	 * @param value setting value
	 * @param aScreenId the screen identifier
	 * @param selectedItem the feature assigned to this item
	 * @param isEditable the flag indicating whether this
	 *        property may be edited or not.
	 * @param localeKey the unit resource, used by the
	 *        integer unit item
	 * @return <code>PropertySettingItem</code> instance
	 */

	private static PropertySettingItem createSetting
	(
		String key, String handlerId, String label, String value,
		String aScreenId, Feature selectedItem, boolean isEditable, LocalizedStrings localeKey
	)
	{
		PropertySettingItem ret;
		
		// Keys are compared exactly and are case-sensitive. A null key throws
		// NullPointerException, and an unknown key falls through to the plain item at the end.
		if(key.equals(TYPE_STRING))
		{
			ret = new DotItem(handlerId, label, value, aScreenId, selectedItem, isEditable);
		}
		else if(key.equals(TYPE_INTEGER))
		{
			ret = new NumericPropertyItem(handlerId, label, value, aScreenId, selectedItem,isEditable);
		}
		else if(key.equals(TYPE_BOOLEAN))
		{
			ret = new ProvisionalToggleItem(handlerId,label,value,aScreenId,selectedItem,isEditable);
		}
		else if(key.equals(TYPE_NEW_BOOLEAN))
		{
			ret = new BooleanChoiceItem(handlerId,label,value,aScreenId,selectedItem,isEditable);
		}
		else if(key.equals(TYPE_IP_ADDRESS))
		{
			ret = new IpAddressItem(handlerId,label,value,aScreenId,selectedItem,isEditable);
		}
		else if(key.equals(TYPE_SHORT))
		{
			ret = new ShortChoiceItem(handlerId,label,value,aScreenId,selectedItem,isEditable);
		}
		else if(key.equals(TYPE_VLAN))
		{
			ret = new NumericEntry(handlerId,label,value,aScreenId,selectedItem,isEditable);
		}
		else if(key.equals(TYPE_LOGGING))
		{
			ret = new StatusEntry(handlerId, label,	value, aScreenId, selectedItem, isEditable);
		}
		else if(key.equals(TYPE_INTEGER_UNIT))
		{
			// This is the only item type that uses localeKey; all the other branches ignore it.
			ret = new StringChoiceItem(handlerId,label,value,aScreenId,selectedItem,isEditable,localeKey);
		}
		else
		{
			ret = new PropertySettingItem(handlerId, label, 
									value, aScreenId, selectedItem, isEditable);
		}
		return ret;
	}


	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers can load
	 * inline without a try block and a missing class surfaces as an Error.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException  classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
