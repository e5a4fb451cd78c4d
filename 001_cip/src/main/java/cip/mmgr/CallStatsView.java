package cip.mmgr;

import cip.comp.Control;
import cip.comp.ComponentView;

/**
 * A view that shows the call statistics display.
 */
public class CallStatsView extends ComponentView 
{
     /**
	 * Creates a view for the given display.
      * 
      * @param         tmpDisplay        the display to show.
	 */
	public CallStatsView(Control tmpDisplay)
	{
		// The display is not disposed together with this view.
		super(tmpDisplay);
		
		//do not dispose the display
		setDisposeAll(false);
	}
	
	protected void onRelease()
	{
	}
	
    protected final void onInitialize()
	{
	}


	protected void open()
	{
		//refresh the display and then open it
		control.refreshView();
		// Refreshing first means the display opens with current data rather than stale lines.
		super.open();
	}
}
