/*
 * Sets a CtlLockProperty to true whenever the property named device.settings.network.ipvalid2
 * changes; added and removed events are ignored.
 */
package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

class IpValidListener implements IPropertyListener
{
    private final CtlLockProperty ctlLock;


    IpValidListener(CtlLockProperty ctlLock)
    {
        this.ctlLock = ctlLock;
    }


    public void propertyAdded(Property event)
    {
    }


    public void propertyChanged(Property event)
    {
        // The name must match exactly; a change to any other property leaves the lock untouched.
        if (event.getName().equals("device.settings.network.ipvalid2"))
        {
            ctlLock.setValue(true);
        }
    }


    public void propertyRemoved(Property property)
    {
    }

}
