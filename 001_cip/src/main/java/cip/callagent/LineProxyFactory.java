/*
 * Message family with id 261, whose proxies are CallAgentSinkProxy objects.
 */
package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class LineProxyFactory extends MessageFamily
{
	LineProxyFactory(){}

	public short getID(){return 261;}

	/**
	 * A new proxy is created on every call, wrapping the given sink.
	 */
	public Proxy createProxy(MessageSink2 p)
	{
		return new CallAgentSinkProxy(p);
	}
}
