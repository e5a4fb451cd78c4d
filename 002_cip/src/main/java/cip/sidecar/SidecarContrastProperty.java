package cip.sidecar;

import cip.props.IntegerProperty;

/**
 * The stored contrast level of one key expansion module (1 or 2), kept under nameFor(module).
 * Public with a no-argument constructor: the property store makes it again by class name at start.
 */
public final class SidecarContrastProperty extends IntegerProperty {

	public SidecarContrastProperty() {
		super(10);
	}

	static String nameFor(int module) {
		return "device.settings.sidecar.addonmodule" + module + ".contrast";
	}

	int getLevel() {
		return getValue();
	}
}
