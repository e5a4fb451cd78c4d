package app;

import cip.app.Feature;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The <code>FeatureListener</code> interface is notified when a feature
 * changes.
  */
public interface FeatureListener extends Listener {

	/**
	 * FeatureMessageSink dispatches only events whose family ID equals this family's ID.
	 */
	static final MessageFamily FAMILY = new AppSinkFactory();
	
	
    /**
     * feature changed.
     * @param value the feature
     * @param statusCategory the status
     */
    void featureChanged(final Feature value, final int statusCategory);

}
