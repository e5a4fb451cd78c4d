package cip.mmgr;

import cip.comp.ComponentDisplay;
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
	public CallStatsView(ComponentDisplay tmpDisplay)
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
		control.refresh();
		// Refreshing first means the display opens with current data rather than stale lines.
		super.open();
	}
}
