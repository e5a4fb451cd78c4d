package cip.callui;

import cip.comp.ComponentFeature;
import cip.system.SystemManager;

/**
 * A feature that invokes its data feature directly when the system is ready.
 */

public class InvocableItem extends ComponentFeature
	{
	public InvocableItem(String name, boolean enabled, int helpIndex, Object data)
		{
		// Always created enabled; the enabled argument is not passed on.
		super(name, true, helpIndex, data);

		}

	/**
	 * Invokes the data feature when the system is ready, otherwise uses the default handling.
	 */
	public void onInvoke(int event)
		{
		// Events this item does not want are ignored.
		if (wantsInvocation(event))
			{
			if (SystemManager.getCurrentState() != null)
				{
				// When ready, this item's help index is copied to the data feature before it is
				// invoked; otherwise default handling applies.
				if (SystemManager.getCurrentState().isReady())
					{
					((cip.app.Feature) getData()).setHelpIndex(getHelpIndex());
					((cip.app.Feature) getData()).invoke();
					}
				else
					super.onInvoke(event);
				}
			else
				super.onInvoke(event);
			}
		}
	}
