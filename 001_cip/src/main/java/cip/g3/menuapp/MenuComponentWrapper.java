/*
 * Binds a menu page to its panel, controller and handle as a child reference; it adds nothing
 * beyond the typed constructor.
 */
package cip.g3.menuapp;

import cip.comp.ChildRef;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

final class MenuComponentWrapper extends ChildRef
{
	public MenuComponentWrapper(MenuComponent model, Panel layout, ComponentController presenter, ComponentHandle handle)
	{
		super(model, layout, presenter, handle);
	}
}
