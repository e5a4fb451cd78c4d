package cip.setg;

import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;

/**
 * 
 * Listener for the changes in an application state
 * that forwards them to the setting item.
 *
 */
class StateChangeListener implements ReservationListener
{
    /**
     * The setting item to notify
     */
	private final RingSettingItem m_aSetting;
	
	
	/**
	 * Creates the application state change listener
	 * @param aSetting the setting item to notify
	 */
	StateChangeListener(RingSettingItem aSetting)
	{
		m_aSetting = aSetting;
	}
	

	/**
	 * Not used.
	 * @param aElement application that changes
	 * @param aElementState the state value it changes to
	 * @see ApplicationListener
	 */
	public void onReserved(Reservation aElement, Resource aElementState)
	{
	}

	
	/**
	 * The reservation became active (the resource reports a grant here): passed on as an
	 * available state.
	 * @param aElement application that changes
	 * @param aElementState the state value it changes to
	 * @see ApplicationListener
	 */
	public void onExpired(Reservation aElement, Resource aElementState)
	{
		RingSettingItem.handleStateChange(m_aSetting, true);
	}

	
	/**
	 * Notifies the setting item of the completion.
	 * @param aElement application that changes
	 * @param aElementState the state value it changes to
	 * @see ApplicationListener
	 */
	public void onReleased(Reservation aElement,
						Resource aElementState)
	{
		// Completion is handed to a static method of RingSettingItem together with the stored
		// item. Start and stop events are ignored.
		RingSettingItem.handleCompletion(m_aSetting);
	}
	

	/**
	 * Passes the new state value to the setting item.
	 * @param aElement application that changes
	 * @param aElementState the state value it changes to
	 * @param aValue the boolean value of the state it
	 *        changes to
	 * @see ApplicationListener
	 */
	public void onStateChanged(Reservation aElement,
								  Resource aElementState, boolean aValue)
	{
		// Only aValue is passed on; the element and its state are not used.
		RingSettingItem.handleStateChange(m_aSetting, aValue);
	}

}
