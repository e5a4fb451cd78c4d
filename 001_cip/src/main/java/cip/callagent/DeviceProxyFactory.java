/*
 * Message family with id 267, whose proxies are CallAgentSender objects.
 */
package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class DeviceProxyFactory extends MessageFamily
{
	DeviceProxyFactory(){}

	public short getID(){return 267;}

	/**
	 * A new sender is created on every call, wrapping the given sink.
	 */
	public Proxy createProxy(MessageSink2 p)
	{
		return new CallAgentSender(p);
	}
}
