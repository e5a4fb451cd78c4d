/*
 * Holds one XmlDocumentListener. setListener and addListener both replace it, and removeListener
 * clears it whatever arguments are passed.
 */
package cip.push;

import cip.system.Listener;

class XmlListenerHolder implements PushListener
{

	protected XmlDocumentListener listener;

	public XmlListenerHolder() {
		super();
	}

	public void setListener(XmlDocumentListener listener) {
		this.listener = listener;
	}

	public void addListener(Listener listener, Class listenerClass) {
		this.listener = (XmlDocumentListener)listener;
	}

	public void removeListener(Listener listener, Class listenerClass) {
		this.listener = null;
	}

}
