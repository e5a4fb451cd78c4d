package app;

import cip.app.Feature;

/**
 * A wrapper object used to hold a selectable feature. The wrapper sets
 * itself as the feature's listener and notifies its own listener when
 * the feature's state has changed.
 *
 */
final class FeatureHandle implements ApplicationWindowListener
{
    /**
     * Identifies the handle has no index.
     */
    static final int NO_INDEX = -1;

    /**
     * The listener managing this handle.
     */
    private final AxListener listener;

    /**
     * The feature to be held in this handle.
     */
    private final Feature feature;

    /**
     * An index associated with this handle.
     */
    private int index = NO_INDEX;

  

    /**
     * Class constructor
     * @param listener A listener for the feature
     * @param feature The feature to contain in the handle
     */
    public FeatureHandle(final AxListener listener, final Feature feature)
    {
        // Both arguments are required. The handle then installs itself as the feature's listener.
        if(feature == null) throw new IllegalArgumentException("feature cannot be null");
        if(listener == null) throw new IllegalArgumentException("listener cannot be null");
        
        this.listener = listener;
        this.feature = feature;
        
        // set the listener in the feature
        feature.setManager(this);
    }

    /**
     * @see ApplicationWindowListener#onFeatureChanged
     */
    public void featureChanged(final Feature feature) {
        // Only a handle with an index is re-registered on change. Changes to handles without one
        // are ignored.
        if (isRegistered()) {
            listener.registerAxHandler(this);
        }
    }

    /**
     * Sends an action invoked to feature.
     * @param action the action to be invoked on the feature.
     */
    void handleInvocation(final int action)
    {
        // When the feature wants this action, the handle is unregistered first. The feature is
        // invoked in either case.
        if (feature.wantsInvocation(action)) {
            listener.unregisterAxHandler(this);
        }

        feature.invokeReason(action);
    }

    /**
     * Checks whether the handle has an index associated with it.
     * @return true, if registered
     */
    final boolean isRegistered()
    {
		// NO_INDEX (-1) marks a handle that is not registered. Only setIndex changes this.
		return index != NO_INDEX;
    }

    /**
     * Checks whether the feature is presently active.
     * @return true if enabled, false if disabled
     */
    final boolean isActive()
    {
        return feature.isEnabled();
    }

    /**
     * Sets the index of the item associated with this handle.
     * @param value the index
     */
    final void setIndex(final int value)
    {
        index = value;
    }

    /**
     * Returns the index of the item.
     * @return FeatureHandle.NO_INDEX if no index is set
     */
    final int getIndex()
    {
        return index;
    }

    /**
     * Returns the feature contained in this handle.
     * @return the held feature
     */
    final Feature getFeature()
    {
        return feature;
    }

    /**
     * Removes this class as the listener from the held feature. This 
     * is provided as a convenience method for use when the holder of this handle does not
     * need to perform any extra clean up.
     */
    final void clearListener()
    {
        // After this, changes to the feature no longer reach the handle.
        feature.setManager((ApplicationWindowListener)null);
    }

    /**
     * Equality needs the same feature instance, the same active state and an equal label. Two
     * handles on one feature stop being equal when one's active state differs.
     */
    public boolean equals(Object obj)
    {  
        if (obj instanceof FeatureHandle) {
            FeatureHandle hndl = (FeatureHandle)obj;
            //get the active state of the feature.
            if (hndl.isActive() == this.isActive() && hndl.feature == this.feature
                    && hndl.feature.getLabel().equals(this.feature.getLabel())) {
                return true;
            }
        }
        return false;
    }
    
}
