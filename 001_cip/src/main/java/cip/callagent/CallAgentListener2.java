package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Interface for Notification of Call Agent Messages.
 */
public interface CallAgentListener2 extends FeatureListener, Listener
{

  /**
   * Created once when the interface is initialized and shared by all implementers.
   */
  public static final MessageFamily FAMILY = new CallMessageFamily();

  /**
  * Method for Incoming Call Offers.
  * <p>
  * @param param Call Agent Proxy
  */
  void addHandler( CallAgentProxy param );

  /**
  * Method for Call Release.
  * <p>
  * @param param Call Agent Proxy
  */
  void removeHandler( CallAgentProxy param );

  /**
  * Method for Feature Notification.
  * <p>
  * @param feat Feature
  * @param callId int
  */
  void featureChanged( Feature feat, int callId );


  /** CallSession's name of featureChanged (a call feature invoked, e.g. END). */
  default void featureUpdated( CallFeature feature, int reason ) { featureChanged( feature, reason ); }
}//end CallAgentListener2
