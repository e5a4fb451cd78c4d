/*
 * Forwards property changes to a CallFeaturesView, storing the changed property and rebuilding the
 * view's feature buttons; add and remove events are ignored.
 */
package cip.dir;

import cip.callagent.CallFeaturesProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class CallFeaturesListener implements IPropertyListener {
    private final CallFeaturesView owner;

    CallFeaturesListener(CallFeaturesView owner) {
        this.owner = owner;
    }

    public void propertyChanged(Property prop) {
        // The cast requires that this listener is registered only on a CallFeaturesProperty.
        owner.callFeaturesProperty = (CallFeaturesProperty) prop;
        owner.setDynamicFeatures(owner.createFeatureButtons());
    }

    public void propertyRemoved(Property prop) {
    }
    
    public void propertyAdded(Property prop) {
    }
}
