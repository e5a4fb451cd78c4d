package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.ComponentStore;
import app.ui.MenuFactory;
import app.ui.TooltipComponent;

/**
 * Factory for the preview item screens.
 */
public class PreviewItemFactory extends MenuFactory
{

	/**
	 * Gets the menu id of this factory.
	 * @return the menu Id.
	 */
	protected String getMenuId() 
	{
		// The trailing " - " is part of the returned id, so anything compared with it must include
		// it.
		return "PREVIEW_ITEM - ";
	}
	
	/**
	 * Creates the preview screen for the given splash image.
	 * @param arg the splash image.
	 * @return the setting screen
	 */
	public ChildRef createScreen(Object arg, String title, ApplicationProxy appProxy, 
																ComponentFeature feature)
	{
		ComponentStore componentStore = new ComponentStore(appProxy.getContext(),
                       feature, 2);

        ComponentWrapper screenView2 = new ComponentWrapper(componentStore);
		
        SettingsPanel settingsPanel = new SettingsPanel(screenView2);
        
        // arg must be a PushSettings. SettingsHttpListener creates it with null push and name, so
        // PersonalizationApp must accept nulls for both.
        PersonalizationApp defaultStatusItem = new PersonalizationApp(((PushSettings)arg).push,
        											((PushSettings)arg).name,	feature);
        
        return new AlternateStatusItem(defaultStatusItem, settingsPanel, 
										new ComponentManager(menuId), appProxy);
	}
	
	/**
	 * Creates the list item for the view
	 * @param context model for the list item
	 * @param feature container feature callback
	 * @return the list item
	 */
	public FeatureComponent createMenuItem(ComponentContext2 context, ComponentFeature feature)
	{
		return new TooltipComponent(menuId, context, feature);
	}
	
}
