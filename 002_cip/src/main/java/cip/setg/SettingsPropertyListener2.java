/*
 * Listens to a property for a LockedSettingPage. On each change it refreshes the owner, then
 * reapplies the state read from it, in that order; additions and removals are ignored.
 */
package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

class SettingsPropertyListener2 implements IPropertyListener
{

    private final LockedSettingPage owner;

    SettingsPropertyListener2(LockedSettingPage lockedsettingpage)
    {
        owner = lockedsettingpage;
    }

    public void propertyChanged(Property property)
    {
        owner.refreshState();
        LockedSettingPage.applyState(owner, LockedSettingPage.readState(owner));
    }

    public void propertyRemoved(Property property)
    {
    }

    public void propertyAdded(Property property)
    {
    }
}
