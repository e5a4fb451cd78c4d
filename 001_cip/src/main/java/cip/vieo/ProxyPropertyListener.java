package cip.vieo;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * The property listener of a ProxyManager. The manager registers it with no property, so it
 * has nothing to react to.
 */
final class ProxyPropertyListener implements IPropertyListener {

	private final ProxyManager manager;

	ProxyPropertyListener(ProxyManager manager) {
		this.manager = manager;
	}

	public void propertyChanged(Property property) {
	}

	public void propertyAdded(Property property) {
	}

	public void propertyRemoved(Property property) {
	}
}
