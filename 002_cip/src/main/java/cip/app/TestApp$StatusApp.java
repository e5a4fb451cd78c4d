package cip.app;
import app.SelectableItem;

/**
 * An application which tests the various types of status update behaviors.
 *
 * <p>This application demonstrates the various modes and behaviors of status
 * updates. In particular, it demonstrates the difference between static
 * status changes and
 * status changes that timeout. The available status change operations are to
 * set the status indefinitely, for 3 seconds, for 5 seconds, or to a default
 * value which does not timeout.</p>
 */
public class TestApp$StatusApp extends TimedApplication 
{
    /**
     * The duration of the 3 second status change.
     */
    static final long   STATUS_TIMEOUT = 3000;

    /**
     * The display commands to select the output status message.
     */
    final String[]      labels = { "Infinite", "3", "5", "Default" };

    /**
     * The features that carry our command labels.
     */
    final Feature[]     features = new Feature[labels.length];

    /**
     * The default status title we give our status object.
     */
    private final String            defaultTitle = "Select an option";
     
    protected boolean shouldLoad()
    {
        for (int i = 0; i < labels.length; i++) {
            String              label = labels[i];
            
            features[i] = new SelectableItem(label, true, 0, null);
        }
        
        setDynamicFeatures(features);
        getStatus().setTitle(defaultTitle);
        raise();
        return super.shouldLoad();        
    }
    
    public void featureInvoked(Feature line, int switchHookStatus)
    {
        if (line.getClass().isAssignableFrom(SelectableItem.class)) {
	    // The same status object is changed in place and set again, whatever timeout is used.
	    app.ApplicationStatus status = getStatus();
	
	    // The match is by identity against the features built in shouldLoad, in label order.
	    if (line.equals(features[0])) { // Infinite
	        status.setTitle(line.getLabel());
	        setStatus(status);
	    }
	    else if (line.equals(features[1])) { // 3
	        status.setTitle(line.getLabel());
	        setStatus(status, STATUS_TIMEOUT);
	    }
	    else if (line.equals(features[2])) { // 5
	        status.setTitle(line.getLabel());
	        // 5000 ms here is written as a literal, next to the 3000 ms STATUS_TIMEOUT.
	        setStatus(status, 5000);
	    }
	    else { // Default
	        // Default puts back the load-time title with no timeout, so it stays until the next
	        // change.
	        status.setTitle(defaultTitle);
	        setStatus(status);
	    }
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
