package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family creating call agent events proxies.
 */
public class CallAgentFactory257 extends MessageFamily
{
	CallAgentFactory257() {}

  public short getID()
	{
    // Family identifier 257; proxies of this family are CallAgentEventsProxy instances.
    return 257;
  }//end getID

	public Proxy createProxy( MessageSink2 s )
	{
    return new CallAgentEventsProxy( s );
  }//end createProxy

}//end CallAgentFactory257
