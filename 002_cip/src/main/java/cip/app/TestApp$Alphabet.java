package cip.app;
import app.SelectableItem;

/**
 * An application which changes its status to the word of the feature
 * that was invoked.
 */
public class TestApp$Alphabet extends TimedApplication 
{
    /**
     * Maintain a list of the words we use in our label.
     */
    final String[]              words = { "The", "Quick", "Brown", "Fox", "Jumps",
                                    "Over", "The", "Lazy", "Dog" };
                                    
    /**
     * The features that carry our words.
     */
    final Feature[]         features = new Feature[words.length];

    protected boolean shouldLoad()
    {
        for (int i=0; i < features.length; i++) {
            String      word = words[i];
            
            // Every other word, starting with the first, gets true as its second argument. The
            // word is also the data that featureInvoked shows.
            features[i] = new SelectableItem( word, i % 2 == 0, 0, word);
        }
        setDynamicFeatures(features);
        getStatus().setTitle("Press a key to change this prompt...");
        
        return super.shouldLoad();        
    }
    
    public void featureInvoked( Feature line, int switchHookStatus)
    {
        // This matches only when the feature's class is ba itself or a supertype of ba. A subclass
        // of ba does not match.
        if (line.getClass().isAssignableFrom(SelectableItem.class)) {
	    String          word = (String)line.getData();
	
	    // The cast assumes the data is a String, which holds for every feature built in
	    // shouldLoad.
	    setStatus(getEnvironment().createSession(word));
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
