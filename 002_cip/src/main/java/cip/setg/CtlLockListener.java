package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * A property listener that sets the lock property
 * when the IP validity property changes.
 *
 */
class CtlLockListener implements IPropertyListener
{

	/**
	 * The property to update
	 */
	private final CtlLockProperty m_aProperty;

	/**
	 * Creates an instance for this listener.
	 * @param aProperty The property to update.
	 */
	CtlLockListener(CtlLockProperty aProperty)
	{
		m_aProperty = aProperty;
	}

	/**
	 * Sets the lock property when the IP validity changes.
	 */
    public void propertyChanged(Property aProp)
    {
        // Only a change to this one property name sets the lock. The new value is not read, and
        // this listener never sets the lock back to false.
        if(aProp.getName().equals("device.settings.network.ipvalid2"))
        {
        	m_aProperty.setValue(true);
        }
    }

    /**
     * This operation is never used.
     */
    public void propertyRemoved(Property aProp)
    {
    	
    }
    
    /**
     * This operation is never used.
     */
    public void propertyAdded(Property aProp)
    {
    	
    }
	
}
