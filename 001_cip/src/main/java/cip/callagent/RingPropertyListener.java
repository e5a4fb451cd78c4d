package cip.callagent;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Listens to the ring settings ("device.settings.rings.lines" and "device.settings.rings.info")
 * for a RingerController: any change reloads the controller's ring settings, so the next ring
 * uses them.
 */
final class RingPropertyListener implements IPropertyListener {

	private final RingerController owner;

	RingPropertyListener(RingerController owner) {
		this.owner = owner;
	}

	public void propertyChanged(Property property) {
		RingerController.reloadSettings(owner);
	}

	public void propertyAdded(Property property) {
		RingerController.reloadSettings(owner);
	}

	public void propertyRemoved(Property property) {
	}
}
