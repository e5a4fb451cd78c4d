package cip.callagent;

import cip.app.Feature;

/**
 * A handler that takes the features of a transfer in progress before the call control sees them
 * (CallAgent.routeFeature asks it first when one is set).
 */
interface TransferHandler
{
    boolean handlesFeature(Feature feature);

    void dispatchFeature(Feature feature, int reason);
}
