/*
 * Holds a single UriListener for one UriEntry; adding replaces it, and removing clears it whatever
 * arguments are passed.
 */
package cip.push;

import cip.system.Listener;

class ListenerStore implements ListenerRegistrar
{

	protected UriListener listener;

	public ListenerStore() {
		super();
	}

	public void addListener(Listener listener, Class listenerClass) {
		this.listener = (UriListener)listener;
	}

	public void removeListener(Listener listener, Class listenerClass) {
		this.listener = null;
	}

}
