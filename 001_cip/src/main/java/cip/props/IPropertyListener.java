/*
 * Listener for properties being changed, added or removed. Its message family has ID 0x0501 and
 * builds IPropertyListener$Proxy, and it pairs with the dispatcher that routes each message ID to
 * one method.
 */
package cip.props;

import cip.system.Listener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public interface IPropertyListener extends Listener
{
	MessageFamily FAMILY = new MessageFamily()
	{
		public short getID() { return (short) 0x0501; }
		public Proxy createProxy( MessageSink2 sink )
		{
			return new IPropertyListener$Proxy( sink );
		}
	};

	/** The name other callers use for FAMILY. */
	MessageFamily KEY = FAMILY;

	void propertyChanged(Property property);
	void propertyAdded(Property property );
	void propertyRemoved(Property property);
}
