package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family creating call proxies.
 */
public class CallAgentFactory264 extends MessageFamily
{
	CallAgentFactory264() {}

  public short getID()
	{
    // Family identifier 264; proxies of this family are CallProxy instances.
    return 264;
  }//end getID

	public Proxy createProxy( MessageSink2 s )
	{
    return new CallProxy( s );
  }//end createProxy

}//end CallAgentFactory264
