package cip.setg;

import cip.system.ApplicationListener;
import cip.system.ElementState;
import cip.system.PromptElement;

/**
 * 
 * Listener for the changes in an application state
 * that forwards them to the setting item.
 *
 */
class RingSettingItem_StateChangeListener implements ApplicationListener
{
    /**
     * The setting item to notify
     */
	private final RingSettingItem m_aSetting;
	
	
	/**
	 * Creates the application state change listener
	 * @param aSetting the setting item to notify
	 */
	RingSettingItem_StateChangeListener(RingSettingItem aSetting)
	{
		m_aSetting = aSetting;
	}
	

	/**
	 * Not used.
	 * @param aElement application that changes
	 * @param aElementState the state value it changes to
	 * @see ApplicationListener
	 */
	public void onStart(PromptElement aElement, ElementState aElementState)
	{
	}

	
	/**
	 * Not used.
	 * @param aElement application that changes
	 * @param aElementState the state value it changes to
	 * @see ApplicationListener
	 */
	public void onStop(PromptElement aElement, ElementState aElementState)
	{
	}

	
	/**
	 * Notifies the setting item of the completion.
	 * @param aElement application that changes
	 * @param aElementState the state value it changes to
	 * @see ApplicationListener
	 */
	public void onComplete(PromptElement aElement,
						ElementState aElementState)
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
	public void onStateChange(PromptElement aElement,
								  ElementState aElementState, boolean aValue)
	{
		// Only aValue is passed on; the element and its state are not used.
		RingSettingItem.handleStateChange(m_aSetting, aValue);
	}

}
