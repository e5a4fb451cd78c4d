package app;

import cip.system.Listener;

/**
 * Listener for service related events from phone. 
 * @see ServiceHandle
 */
// ########################################################################
public interface ServiceLocator extends Listener
{
	/**
	 * The message Family extending MessageFamily which defines the service event type.
	 */
	public static final cip.system.MessageFamily FAMILY = new LocatorProxyFactory();
	
	/**
	 * Implement to catch and process service locate events.
	 *
	 */
	public void locate(String id);
}
