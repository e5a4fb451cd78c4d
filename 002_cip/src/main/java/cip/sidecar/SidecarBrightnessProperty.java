package cip.sidecar;

import cip.props.IntegerProperty;

/**
 * The stored brightness level of one key expansion module (1 or 2), kept under nameFor(module).
 * Public with a no-argument constructor: the property store makes it again by class name at start.
 */
public final class SidecarBrightnessProperty extends IntegerProperty {

	public SidecarBrightnessProperty() {
		super(10);
	}

	static String nameFor(int module) {
		return "device.settings.sidecar.addonmodule" + module + ".brightness";
	}

	int getLevel() {
		return getValue();
	}
}
