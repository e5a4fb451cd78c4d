/*
 * Binds a VendorRestrictionMenu model to a panel view, passing them with container and parent to
 * ChildRef.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import app.ui.LocalizedPage;

final class HandlerScreen extends ChildRef
{
	public HandlerScreen(VendorRestrictionMenu aModel, cip.go4.input.Panel aView,
		ComponentManager aContainer, cip.comp.ComponentProxy aParent)
	{
		super(aModel, aView, aContainer, aParent);
	}
}
