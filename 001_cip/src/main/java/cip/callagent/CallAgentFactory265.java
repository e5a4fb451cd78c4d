package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family creating call agent status proxies.
 */
public class CallAgentFactory265 extends MessageFamily
{
	CallAgentFactory265() {}

  public short getID()
	{
    // Family identifier 265; proxies of this family are CallAgentStatusProxy instances.
    return 265;
  }//end getID

	public Proxy createProxy( MessageSink2 s )
	{
    return new CallAgentStatusProxy( s );
  }//end createProxy

}//end CallAgentFactory265
