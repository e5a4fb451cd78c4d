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
  /** The name its proxy (CallEventSender) queues messages under. */
  public static final MessageFamily messageFamily = FAMILY;

  /**
   * Every callback names the call it concerns by its CallKey handle.
   */
  void onCallText( CallKey handle, String message );

  void onCallParticipants( CallKey handle, Feature[] participants );

  void onCallAnswered( CallKey handle );

  void onCallHeld( CallKey handle );

  void onCallKey( CallKey handle, char key );

  void onCallResumed( CallKey handle );

  void onCallLine( CallKey handle, Feature line );

  void onCallFlag( CallKey handle, boolean on );


  // The names CallSession notifies by (first part): the call became active / inactive / was reset,
  // its text, participants, line feature, key and flag changed.
  default void onActive( CallKey handle ) { onCallAnswered( handle ); }
  default void onInactive( CallKey handle ) { onCallHeld( handle ); }
  default void onReset( CallKey handle ) { onCallResumed( handle ); }
  default void onTextChanged( CallKey handle, String message ) { onCallText( handle, message ); }
  default void onStatusChanged( CallKey handle, Feature[] participants ) { onCallParticipants( handle, participants ); }
  default void onFeature( CallKey handle, Feature line ) { onCallLine( handle, line ); }
  default void onKeyPressed( CallKey handle, char key ) { onCallKey( handle, key ); }
  default void onFlagChanged( CallKey handle, boolean on ) { onCallFlag( handle, on ); }
  // The names its message sink (CallControlSink) delivers by; message ids as CallEventSender
  // sends them: 1 text, 2 participants, 3 answered, 4 held, 5 resumed, 6 key, 7 line, 8 flag.
  default void onLabel( CallKey handle, String message ) { onCallText( handle, message ); }
  default void onLines( CallKey handle, Feature[] participants ) { onCallParticipants( handle, participants ); }
  default void onKey( CallKey handle, char key ) { onCallKey( handle, key ); }
  default void onItemSelected( CallKey handle, Feature line ) { onCallLine( handle, line ); }
  default void onFlag( CallKey handle, boolean on ) { onCallFlag( handle, on ); }
}//end CallFeatureListener
