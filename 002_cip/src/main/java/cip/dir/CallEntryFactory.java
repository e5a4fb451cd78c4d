package cip.dir;

import app.ui.ItemFactory;
import app.ui.ViewWrapper;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;

/**
 * Opens the details page of a single call: the CallDetailsItem of the record, shown as lines of
 * text on a CallDetailsDisplay.
 */
final class CallEntryFactory extends ItemFactory {

	protected String getFeatureName() {
		return "CALLENTRY";
	}

	/**
	 * data must be a CallEntryData, otherwise a ClassCastException is thrown.
	 */
	public ChildRef createComponent(Object data, String openingItem, ApplicationProxy context, ComponentFeature feature) {
		CallEntryData entry = (CallEntryData) data;
		ViewWrapper viewWrapper = new ViewWrapper(new ComponentWrapper(new CallDetailsDisplay(context.getContext(), feature)));
		CallDetailsItem details = new CallDetailsItem(featureName, entry.call.getDisplayName(), feature, entry.call, entry.historyName);
		return new ChildRef(details, viewWrapper, new ComponentManager(featureName), context);
	}

	/** The step of a single-call entry of a history list (as create). */
	ChildRef createEntryStep(Object data, String openingItem, ApplicationProxy context, ComponentFeature feature) {
		return create(data, openingItem, context, feature);
	}
}
