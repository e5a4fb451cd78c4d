/*
 * Passes changes of the call-features property on to its owning screen. It stores the new property
 * in the screen's callFeaturesProperty field and pushes a newly built feature set; it ignores
 * removal and addition.
 */
package cip.dir;

import cip.callagent.CallFeaturesProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class CallFeaturesListener implements IPropertyListener {

	private final AbstractCallFeatureScreen owner;

	CallFeaturesListener(AbstractCallFeatureScreen screen) {
		owner = screen;
	}

	public void propertyChanged(Property property) {
		owner.callFeaturesProperty = (CallFeaturesProperty) property;
		AbstractCallFeatureScreen.updateFeatures(owner, owner.buildFeatures()); 
	}

	public void propertyRemoved(Property property) {
	}

	public void propertyAdded(Property property) {
	}
}
