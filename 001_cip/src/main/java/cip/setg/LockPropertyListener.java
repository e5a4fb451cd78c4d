package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Tells a lockable settings page that the settings lock (device.settings.lock) changed, so the
 * page updates its lock state and soft keys.
 */
class LockPropertyListener implements IPropertyListener
{
    private final LockableFeature owner;

    LockPropertyListener(LockableFeature owner)
    {
        this.owner = owner;
    }

    public void propertyChanged(Property property)
    {
        owner.updateState();
    }

    public void propertyRemoved(Property property)
    {
    }

    public void propertyAdded(Property property)
    {
    }
}
