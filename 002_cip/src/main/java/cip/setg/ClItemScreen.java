package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;

/**
 * The view and the controller for the edited item.
 */
final class ClItemScreen extends ChildRef
{
	/**
	 * The parameter types limit this container to a PropertySettingItem model with a SettingsPanel
	 * view.
	 */
	public ClItemScreen(PropertySettingItem aModel, SettingsPanel aView,
		ComponentManager aContainer, ApplicationProxy aParent)
	{
		super(aModel, aView, aContainer, aParent);
	}

}
