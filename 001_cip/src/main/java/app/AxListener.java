package app;

/**
 * Keeps the softkey slots of the features it is given: a handle is registered when its feature
 * takes a slot or changes, and unregistered when it gives the slot up.
 */
interface AxListener
{
    void registerAxHandler(FeatureHandle handle);

    void unregisterAxHandler(FeatureHandle handle);
}
