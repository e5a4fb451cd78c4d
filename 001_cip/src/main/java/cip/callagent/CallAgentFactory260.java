package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family creating call event senders.
 */
public class CallAgentFactory260 extends MessageFamily
{
	CallAgentFactory260() {}

  public short getID()
	{
    // Family identifier 260; proxies of this family are CallEventSender instances.
    return 260;
  }//end getID

	public Proxy createProxy( MessageSink2 s )
	{
    return new CallEventSender( s );
  }//end createProxy

}//end CallAgentFactory260
