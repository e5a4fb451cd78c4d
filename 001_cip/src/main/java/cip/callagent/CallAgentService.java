package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import app.SelectableItem;
import app.StateId;

/**
 * General Purpose Call Agent Functionality Provider.
 */
interface CallAgentService extends FeatureListener
{
    /**
     * Extends FeatureListener, so implementers also receive feature notifications.
     */
    SelectableItem[] filterLines( SelectableItem[] items, CallHandle handle, CallState state );

    boolean isSupported( Feature feat );

    SelectableItem[] getItems( int type, String name, StateId tag );

    /** CallSession's names: whether the service takes this feature, and hand it over. */
    default boolean accepts( Feature feat ) { return isSupported( feat ); }
    default void process( Feature feat, int action ) { featureChanged( feat, action ); }
}//end CallAgentService
