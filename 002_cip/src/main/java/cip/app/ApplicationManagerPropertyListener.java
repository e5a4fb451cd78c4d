package cip.app;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * Tracks the manager's state property and fires a state change only on a transition into state 3;
 * a repeated 3 just updates the stored values. In both branches the previous state is read from
 * the stored property before it is replaced. The property must be an IntegerProperty, or the cast
 * throws.
 */
class ApplicationManagerPropertyListener implements IPropertyListener
{
    //............................................................................

	private final ApplicationManager manager;

	//............................................................................

	ApplicationManagerPropertyListener(ApplicationManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Process property change events.
	 * @param prop the property to process.
	 */
	//............................................................................
	public void propertyChanged(Property prop)
	{

		//	check for a change into the momentary state
		if(
			ApplicationManager.getPreviousState(manager) != 3
			&& ((IntegerProperty)prop).getValue() == 3)
		{
			//	set the previous state
			ApplicationManager.setPreviousState(manager, ApplicationManager.getStateProperty(manager).getValue());

			//	update the state property
			ApplicationManager.setStateProperty(manager, ((IntegerProperty)prop));

			//	send momentary event
			ApplicationManager.fireStateChange(
				manager,
				ApplicationManager.getCurrentHandle(manager),
				ApplicationManager.getCurrentStatus(manager),
				1);
		}
		else
		{
			//	set the previous state
			ApplicationManager.setPreviousState(manager, ApplicationManager.getStateProperty(manager).getValue());

			//	update the state property
			ApplicationManager.setStateProperty(manager, ((IntegerProperty)prop));
		}
	}
	
	/**
	 * Process property remove events.
	 * @param prop the property to remove
	 */
	//............................................................................
	public void propertyRemoved(Property prop)
	{}

	/**
	 * Process property add events.
	 * @param prop the property to add.
	 */

	//............................................................................
	public void propertyAdded(Property prop)
	{}

}
