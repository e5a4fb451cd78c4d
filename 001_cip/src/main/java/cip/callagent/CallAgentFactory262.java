package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family creating call agent proxies.
 */
public class CallAgentFactory262 extends MessageFamily
{
	CallAgentFactory262() {}

  public short getID()
	{
    // Family identifier 262; proxies of this family are CallAgentProxy2 instances.
    return 262;
  }//end getID

	public Proxy createProxy( MessageSink2 s )
	{
    return new CallAgentProxy2( s );
  }//end createProxy

}//end CallAgentFactory262
