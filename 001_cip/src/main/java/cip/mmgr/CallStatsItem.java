/*
 * Factory that builds the call-statistics component. It wraps a full display in a view, creates a
 * model keyed by the title, and joins both with a controller under the feature name "CallStats".
 */
package cip.mmgr;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFactory;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.ValueProvider;

public final class CallStatsItem extends ComponentFactory
{
	protected String
	getFeatureName()
	{
		return "CallStats";
	}


	public Component
	create( 
		Object			type,
		String			title,
		ComponentHandle	appHandle,
		DataItem		dataItem )
{
    ValueProvider applicationProxy = appHandle.getValueProvider();
    // The display receives the data item itself, which the display later casts to CallStatsFeature
    // when filling its lines.
    CallStatsView view = new CallStatsView(new ComponentWrapper(new CallStatsFullDisplay(applicationProxy,dataItem)));

    CallStatsModel model = new CallStatsModel(getFeatureName(), dataItem, title);

    return new CallStatsImpl
                (
                    model,
                    view,
                    new ComponentController(getFeatureName()),
                    appHandle
                );
}
}
