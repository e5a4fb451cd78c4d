/*
 * Turns each CallAgentObserver2 callback into a Message for the sink. Every message is addressed
 * to CallAgentObserver2.defaultHandler, and only its type code tells the three callbacks apart.
 */
package cip.callagent;

import cip.app.Feature;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Proxy forwarding CallAgentObserver2 notifications to a message sink.
 */
public final class CallAgentSinkProxy extends Proxy implements CallAgentObserver2
{

  /**
   * The codes are 1 for offer, 2 for release and 3 for feature. Each code is used by exactly one
   * callback below.
   */
  private static final short TYPE_CALL_INFO     = 1;
  private static final short TYPE_CALL_END      = 2;
  private static final short TYPE_FEATURE       = 3;

	public CallAgentSinkProxy( MessageSink2 s )
	{
    super( s );
  }//end CallAgentSinkProxy


// CallAgentObserver2 methods

  public void onOffer( CallAgentProxy2 call  )
	{
    // The call proxy itself travels as the message payload.
    getSink().sinkMessage( new Message( CallAgentObserver2.defaultHandler,
      this, TYPE_CALL_INFO, call ) );
  }//end onOffer

  public void onRelease( CallAgentProxy2 call )
  {
    getSink().sinkMessage( new Message( CallAgentObserver2.defaultHandler,
      this, TYPE_CALL_END, call ) );
  }//end onRelease

  public void featureChanged( Feature feat, int callId )
  {
    // The call id travels as an Integer object next to the feature.
    getSink().sinkMessage( new Message( CallAgentObserver2.defaultHandler,
    this, TYPE_FEATURE, feat, new Integer( callId ) ) );
  }//end featureChanged

}//end CallAgentSinkProxy
