/*
 * Keeps an XsiResponse in step with the call features property: each change stores the new
 * property on the owner and then reapplies the soft keys the owner computes, while additions and
 * removals are ignored.
 */
package cip.service;

import cip.callagent.CallFeaturesProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Listens to the call features property.
 */
class CallFeaturesListener implements IPropertyListener {
    private final XsiResponse owner;

    CallFeaturesListener(XsiResponse val) { owner = val;}

    public void propertyChanged(Property changed) {
        owner.callFeatures = (CallFeaturesProperty)changed;
        owner.applySoftKeys(owner.updateSoftKeys());
    }

    public void propertyRemoved(Property obj) {}
    public void propertyAdded(Property obj) {}
}
