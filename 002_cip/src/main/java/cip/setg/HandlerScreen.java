package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import app.ui.LocalizedPage;

final class HandlerScreen extends ChildRef
{
	public HandlerScreen(VendorRestrictionMenu aModel, LocalizedPage aView,
		ComponentManager aContainer, ApplicationProxy aParent)
	{
		// Binds a VendorRestrictionMenu model to a LocalizedPage view under the given container
		// and parent.
		super(aModel, aView, aContainer, aParent);
	}
}
