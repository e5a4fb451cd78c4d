package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Refreshes the setting item whenever the
 * listened property changes.
 *
 */
class RefreshingPropertyListener implements IPropertyListener
{

	/**
	 * A reference to the setting item where the listener is
	 * registered.
	 */
	private final RingSettingItem m_aSetting;
	

	/**
	 * Creates the instance of this listener.
	 * @param aSetting A reference to the setting item
	 *        to use
	 */
	RefreshingPropertyListener(RingSettingItem aSetting)
	{
		m_aSetting = aSetting;
	}

	/**
	 * Refreshes the setting item.
	 * @param aProp the property which has just been changed.
	 */
	public void propertyChanged(Property aProp)
	{
		// Every change triggers a full refresh. The property argument is not read, so one listener
		// can watch several properties.
		m_aSetting.refresh();
		
	}

	/**
	 * This method is never used.
	 * @param aProp the property which has just been removed.
	 */
	public void propertyRemoved(Property aProp)
	{
		
	}

	/**
	 * This method is never used.
	 * @param aProp the property added.
	 */
	public void propertyAdded(Property aProp)
	{
		
	}

}
