package cip.sidecar;

import cip.props.IntegerProperty;

/**
 * The stored brightness level of one key expansion module (1 or 2), kept under nameFor(module).
 */
final class SidecarBrightnessProperty extends IntegerProperty {

	SidecarBrightnessProperty(int module) {
		super(10);
	}

	static String nameFor(int module) {
		return "device.settings.sidecar.addonmodule" + module + ".brightness";
	}

	int getLevel() {
		return getValue();
	}
}
