package app;

import cip.app.Feature;

/**
 * A listener interface that describes "feature" change events for windows.
 * @see Feature
 */
// ########################################################################

//---------------------------------------------------------
public interface ApplicationWindowListener
	extends cip.system.Listener 
{ 

    /**
     * This is the single method that is sent to the listener by using the framework.
     */
    public void featureChanged(Feature feature);

    /**
     * The name the toolkit (cip.comp) uses for featureChanged.
     */
    public default void onChanged(Feature feature) {
        featureChanged(feature);
    }
}
