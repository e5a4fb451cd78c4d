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
import app.ui.ListItemPanel;
import app.ui.MenuFactory;
import app.ui.Section;

/**
 * Menu Factory for the CTL menu item.
 *
 */
public final class CtlMenuFactory extends MenuFactory
{
	/**
	 * @return the target menuId
	 */
	protected String getMenuId() 
	{
		return "CtlMenu";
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
	 * Creates the CTL screen.
	 * @param arg the menu section
	 * @param title menu item label
	 * @param appProxy parent app proxy
	 * @param feature associated menu item feature
	 */
	public ChildRef createScreen(Object arg,
							  String title,
						 ApplicationProxy appProxy,
							 ComponentFeature feature)
    {
		ComponentStore screenSD = new ComponentStore(appProxy.getContext(), feature);
    	
    	ComponentWrapper screenView = new ComponentWrapper(screenSD);
    	// One panel is both the view given to CtlLockFeature and the view of the LoginContext.
    	SettingsPanel sp = new SettingsPanel(screenView);

    	
        return new LoginContext(new CtlLockFeature(menuId,
			(Section)arg,
        	title,
        	feature,
        	sp), sp, 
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
        return new ListItemPanel(menuId, context, feature);
    }


}
