package app;

import cip.app.Application;
import app.display.DynamicPanel;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * An <r>Application<r> in the task menu.
 */
// ########################################################################
class TaskBarEntry
{
	private Application application;

	DynamicPanel view;

	int order = 0;

	/**
	 * Construct a new taskbar entry.
	 */
	// ########################################################################
	public TaskBarEntry(
		AppFrameTaskBar viewTaskBar,
		Application application,
		DynamicPanel view)
	{
		this.application = application;
		this.view = view;
		
		//	get order property of the application
		Property property = application.getParameter("taskbarOrder");
		// Uses the same key as TASKBAR_ORDER in AppFrameTaskBar. A missing or non-integer
		// parameter gives -1, which sorts ahead of any non-negative order.
		order = property != null && property instanceof IntegerProperty
			? ((IntegerProperty)property).getValue()
			: -1; 
	}

	/**
	 * Test if application is active
	 */
	// ########################################################################
	public boolean isActive()
	{
		return application.isActive();
	}

	/**
	 * Get order of item on the task bar
	 */
	public int getOrder()
	{
		return order;
	}

	/**
	 * Set the state of item.
	 */
	// ########################################################################
	public void setState(int state)
	{
		// Only state 1 expands the view; every other value collapses it.
		if(state == 1)
			view.setExpanded(true);
		else view.setExpanded(false);
	}

	/**
	 * Set the visibility of the item
	 */
	// ########################################################################
	public void setVisible(boolean visible)
	{
		view.setSelected(visible);
	}

	/**
	 * Close the item and clean up the view
	 */
	// ########################################################################
	public void close()
	{
		view.dispose();
	}

	/**
	 * Set the active state of the item
	 */
	// ########################################################################
	public void setActive(boolean active)
	{
		// This changes only the view; layout decides placement from application.isActive().
		if(active)
			view.enable();
        else
            view.disable();
	}
}
