package app;

/**
 * Registration of feature handles.
 */
interface HandleRegistry {
    /**
     * Registers the FeatureHandle.
     * 
     * @param item the item to register
     */
    void registerHandle(FeatureHandle item);
    
    /**
     * Unregisters the FeatureHandle.
     * 
     * @param item the item to unregister
     */
    void unregisterHandle(FeatureHandle item);
}
