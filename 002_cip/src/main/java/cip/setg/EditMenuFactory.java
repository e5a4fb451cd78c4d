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
import app.ui.LocalizedPage;
import app.ui.MenuFactory;
import app.ui.TooltipComponent;

/**
 * A factory for editable menu screens.
 *
 */
public final class EditMenuFactory extends MenuFactory
{

	protected String getMenuId() 
	{
		return "EDITMENU";
	}

	/**
	 * Creates the menu screen for the given item entry.
	 * @param arg the item entry
	 * @param title the screen title
	 * @param appProxy parent app proxy
	 * @param feature container feature
	 * @return the setting screen
	 */
	public ChildRef createScreen(Object arg, String title, 
												ApplicationProxy appProxy, ComponentFeature feature)
	{
		ComponentWrapper screenView;
		// Each object wraps the previous one. The one LocalizedPage serves as the page's view and
		// as the MenuScreen's view.
		ComponentStore componentStore = new ComponentStore(appProxy.getContext(), feature);
		screenView = new ComponentWrapper(componentStore);

		LocalizedPage lp = new LocalizedPage(screenView);
		
		// arg must be an ItemEntry or a ClassCastException is thrown. Its section and selectable
		// flag are passed to the page.
		LockedSettingPage ls = new LockedSettingPage(menuId, ((ItemEntry)
						arg).item, title, lp, feature, ((ItemEntry)arg).selectable) ;
		
		return new MenuScreen(ls, lp, new ComponentManager(menuId),
																					appProxy);
	}
	
	/**
	 * Creates the list item for the view
	 * @param context model for the list item
	 * @param callback container feature callback
	 * @return the list item
	 */
	public FeatureComponent createMenuItem(ComponentContext2 context, ComponentFeature callback)
	{
		return new TooltipComponent(menuId, context, callback);
	}
	
}
