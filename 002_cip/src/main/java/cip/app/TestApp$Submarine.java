package cip.app;
import app.SelectableItem;

/**
 * An application which tests the raising and lowering behaviors.
 *
 * <p>This application demonstrates the various "lowering" behaviors that
 * we can get when switching between applications.</p>
 */
public class TestApp$Submarine extends TimedApplication 
{
    /**
     * The display commands of our little submarine.
     */
    final String[]      labels = { "RaiseFull", "Raise", "Lower", "LowerFull" };
    /**
     * The features that represent our different actions.
     */
    final Feature[]     features = new Feature[labels.length];
    
    protected boolean shouldLoad()
    {
        for (int i = 0; i < labels.length; i++)
        {
            String  label = labels[i];
            
            features[i] = new SelectableItem(label, true, 0, null);
        }
        setDynamicFeatures(features);
        getStatus().setTitle(getDescriptiveName());
        
        // raise() runs only after the base load succeeded.
        if (!super.shouldLoad())
            return false;
            
        raise(); 
        return true;
    }
    
    public void featureInvoked(Feature line, int switchHookStatus)
    {
        if (line.getClass().isAssignableFrom(SelectableItem.class)) {
	    // The action is chosen by comparing label text. A feature whose label no longer equals one
	    // of these entries does nothing.
	    if (line.getLabel().equals(labels[0])) {
	        raise();
	    }
	    else if (line.getLabel().equals(labels[1])) {
	        // "Raise" calls raise(false), while "RaiseFull" calls raise().
	        raise(false);
	    }
	    else if (line.getLabel().equals(labels[2])) {
	        lower();
	    }
	    else if (line.getLabel().equals(labels[3])) {
	        lowerFully();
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
