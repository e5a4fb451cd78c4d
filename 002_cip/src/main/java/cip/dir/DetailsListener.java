package cip.dir;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Listens to the call-features property for a call details view: a change rebuilds the view's
 * features, so DIAL follows the property.
 */
final class DetailsListener implements IPropertyListener {

	private final CallHistoryDetailsView view;

	DetailsListener(CallHistoryDetailsView view) {
		this.view = view;
	}

	public void propertyChanged(Property property) {
		CallHistoryDetailsView.setFeatures(view, view.buildFeatures());
	}

	public void propertyRemoved(Property property) {
	}

	public void propertyAdded(Property property) {
	}
}
