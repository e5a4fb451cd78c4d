package cip.callagent;

import cip.app.Feature;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Listener interface for incoming Call state events.
 */
public interface CallFeatureListener extends Listener
{

  /**
   * Events for this listener use family 260, whose proxies are CallEventSender instances.
   */
  public static final MessageFamily FAMILY = new CallAgentFactory260();

  /**
   * Every callback names the call it concerns by its CallControl handle.
   */
  void onCallText( CallControl handle, String message );

  void onCallParticipants( CallControl handle, Feature[] participants );

  void onCallAnswered( CallControl handle );

  void onCallHeld( CallControl handle );

  void onCallKey( CallControl handle, char key );

  void onCallResumed( CallControl handle );

  void onCallLine( CallControl handle, Feature line );

  void onCallFlag( CallControl handle, boolean on );

}//end CallFeatureListener
