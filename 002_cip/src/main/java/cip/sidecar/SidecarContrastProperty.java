package cip.sidecar;

import cip.props.IntegerProperty;

/**
 * The stored contrast level of one key expansion module (1 or 2), kept under nameFor(module).
 */
final class SidecarContrastProperty extends IntegerProperty {

	SidecarContrastProperty(int module) {
		super(10);
	}

	static String nameFor(int module) {
		return "device.settings.sidecar.addonmodule" + module + ".contrast";
	}

	int getLevel() {
		return getValue();
	}
}
