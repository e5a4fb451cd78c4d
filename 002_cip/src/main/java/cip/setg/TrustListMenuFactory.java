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
import app.ui.Section;
import app.ui.TooltipComponent;

/**
 * Menu Factory for the Trust List menu item.
 *
 */
public final class TrustListMenuFactory extends MenuFactory
{

	/**
	 * @return the target menuId
	 */
	protected String getMenuId() 
	{
		return "TrustListMenu";
	}

	/**
	 * Decide if this instance can handle a menu item manager
	 * @param arg menu item manager object
	 * @return true if this instance can handle a menu item manager
	 */
	public boolean canHandle(Object arg)
	{
		// Accepts any object, but createScreen casts arg to Section, so any other type fails
		// there.
		return true;
	}
    
    /**
	 * Creates the trust list screen.
	 * @param arg the menu section
	 * @param title menu item label
	 * @param appProxy parent app proxy
	 * @param feature associated menu item feature
	 */
	public ChildRef createScreen(Object arg, String title, 
									ApplicationProxy appProxy, ComponentFeature feature)
    {
		ComponentStore componentStore = new ComponentStore(appProxy.getContext(), feature);
    	
    	ComponentWrapper screenView = new ComponentWrapper(componentStore);
    	// One panel is both the managed view of CtlSecurityItem and the view of DefaultStatusItem,
    	// so the two share it.
    	SettingsPanel settingsPanel = new SettingsPanel(screenView);

    	CtlSecurityItem defaultStatusItem = new CtlSecurityItem(menuId,
					   (Section)arg, title, feature, settingsPanel);
    	
        return new DefaultStatusItem(defaultStatusItem, settingsPanel, 
												new ComponentManager(menuId), appProxy);
    }
    
    /**
     * Creates the list item for the view
     * @param context model for the list item
     * @param aCallback container feature callback
     * @return the list item
     */
    public FeatureComponent createMenuItem(ComponentContext2 context, ComponentFeature aCallback)
    {
        return new TooltipComponent(menuId, context, aCallback);
    }

}
