/*
 * Listener for a single native-changed notification. Its message family has ID 0x0502, which is
 * distinct from IPropertyListener's 0x0501, and it builds the matching proxy.
 */
package cip.props;

import cip.system.Listener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public interface INativeChangedListener extends Listener
{
	/**
	 * Dispatchers compare events against this ID, so it must stay unique among families.
	 */
	MessageFamily FAMILY = new MessageFamily()
	{
		public short getID() { return (short) 0x0502; }
		public Proxy createProxy( MessageSink2 sink )
		{
			return new INativeChangedListener$Proxy( sink );
		}
	};

	void notifyNativeChanged();
}
