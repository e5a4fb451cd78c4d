package cip.callagent;

/**
 * <p>Description: Controller listener for a call agent call</p>
 */

public interface CallAgentObserver2 extends app.FeatureListener, cip.system.Listener
{
   /**
    * the listener's family
    */
    static final cip.system.MessageFamily defaultHandler = new LineProxyFactory();

  /**
   * A Call Agent offer event has occurred
   * @param proxy the call agent proxy
   */
    void onOffer(CallAgentProxy2 proxy);

  /**
   * A Call Agent release event has occurred
   * @param proxy the call agent proxy
   */
    void onRelease(CallAgentProxy2 proxy);

   /**
    * transfer the feature to the call agent
    * @param source the source feature
    * @param mode the transfer mode
    */
    void featureChanged(cip.app.Feature source, int mode);

 /**
   *
   * recognized transfer modes
   */
	int MODE_ONE = 1;
	/**
	 * Interface fields are implicitly public static final. These are the recognized values for
	 * featureChanged's mode.
	 */
	int MODE_TWO = 2;
	
}
