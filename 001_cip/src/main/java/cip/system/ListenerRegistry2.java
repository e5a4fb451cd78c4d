package cip.system;

/**
 * <code>ListenerRegistry2</code> is the interface for registering listeners with a ListenerManager
 * 
 */
public interface ListenerRegistry2
{
	/**
	 * @param listener where the listener is to be added
	 * @param listenerClass where the class of the <code>Listener</code> interace
	 */
	void addListener(Listener listener, Class listenerClass);
	/**
	 * @param listener where the listener is to be removed
	 * @param listenerClass where the class of the <code>Listener</code> interace
	 */
	void removeListener(Listener listener, Class listenerClass);
}
