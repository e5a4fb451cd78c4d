/*
 * Pairs a LockedSettingPage model with its LocalizedPage view; EditMenuFactory builds one for each
 * item entry it opens.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import app.ui.LocalizedPage;

/**
 * The container for the menu item
 */
final class MenuScreen extends ChildRef
{
	public MenuScreen(LockedSettingPage aModel, LocalizedPage aView,
			ComponentManager menuHandler, ApplicationProxy parent)
	{
		super(aModel, aView, menuHandler, parent);
	}

}
