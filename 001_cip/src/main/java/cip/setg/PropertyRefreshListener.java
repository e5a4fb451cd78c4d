/*
 * Calls refresh on its RingSettingItem owner for every property change it receives, whatever the
 * property; added and removed events do nothing.
 */
package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

class PropertyRefreshListener implements IPropertyListener
{
    private final RingSettingItem owner;


    PropertyRefreshListener(RingSettingItem owner)
    {
        this.owner = owner;
    }


    public void propertyAdded(Property event)
    {
    }


    public void propertyChanged(Property event)
    {
        owner.refresh();
    }


    public void propertyRemoved(Property event)
    {
    }
}
