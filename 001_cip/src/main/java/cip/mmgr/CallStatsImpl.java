/*
 * Binds the call-statistics model, view and controller to the application handle as one child
 * component.
 */
package cip.mmgr;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;

final class CallStatsImpl extends cip.comp.ChildRef
{
	public CallStatsImpl(
		CallStatsModel theModel,
		CallStatsView theView,
		ComponentController theControl,
		ComponentHandle appProxy)
	{
		super( theModel, theView, theControl, appProxy );
	}
}
