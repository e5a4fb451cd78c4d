package cip.app;
import app.SelectableItem;

/**
 * An application which tests the various notification behaviors.
 *
 * <p>This application demonstrates the various behaviors of the taskbar.</p>
 */
public class TestApp$Taskbar extends TimedApplication 
{
    /**
     * The features that control the state of the taskbar.
     */
    final Feature               activeFeature = new SelectableItem("Active", true, 0, null),
                                alertFeature = new SelectableItem("Alerting", true, 0, null),
                                lowerFeature = new SelectableItem("Lower", true, 0, null);
    
    /**
     * The features to be shown on the display.
     */
    final Feature[]             features = { activeFeature, alertFeature, lowerFeature };
                
    protected boolean shouldLoad()
    {
        setDynamicFeatures(features);
        getEnvironment().getSession().setTitle("Choose an option");
        
        if (!super.shouldLoad())
            return false;
            
        raise();
        return true;
    }
    
    public void featureInvoked(Feature line, int switchHookStatus)
    {
        if (line.getClass().isAssignableFrom(SelectableItem.class)) {
	    if (line.equals(activeFeature)) {
	        // The label doubles as the toggle state: the current text picks the action, and then
	        // it flips. setLabel also notifies the manager, so the key text on the display
	        // changes.
	        if (line.getLabel().equals("Active")) {
	            setActive(true, null);
	            line.setLabel("Inactive");
	        }
	        else {
	            setActive(false, null);
	            line.setLabel("Active");
	        }
	    }
	    else if (line.equals(alertFeature)) {
	        // This is a second independent toggle driven by its own label in the same way.
	        if (line.getLabel().equals("Alerting")) {
	            setApplicationState(1);
	            line.setLabel("Normal");
	        }
	        else {
	            setApplicationState(0);
	            line.setLabel("Alerting");
	        }
	    }
	    else
	        lowerFully();
	}
    }
    
    /* (non-Javadoc)
     * @see cip.app.Application#createInternalState()
     */
    protected Object createInternalState()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see cip.app.Application#getDefaultFeatureCount()
     */
    public int getDefaultFeatureCount()
    {
        return -1;
    }
}
