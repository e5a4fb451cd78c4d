package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family creating call agent proxies.
 */
public class CallAgentFactory258 extends MessageFamily
{
	CallAgentFactory258() {}

  public short getID()
	{
    // Family identifier 258; proxies of this family are CallAgentProxy instances.
    return 258;
  }//end getID

	public Proxy createProxy( MessageSink2 s )
	{
    return new CallAgentProxy( s );
  }//end createProxy

}//end CallAgentFactory258
