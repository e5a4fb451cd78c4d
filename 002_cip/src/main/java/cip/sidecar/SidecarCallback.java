package cip.sidecar;

/**
 * One report of the key expansion module driver: type 1 online, 2 offline, 3/4 contrast of module
 * 1/2, 5 load name, 6 key press, 7/8 brightness of module 1/2, 9-13 UDI class, name, type,
 * version and serial number. param is the module or the reported value, data the text.
 */
final class SidecarCallback {
	final int type;
	final int param;
	final String data;

	SidecarCallback(int type, int param, String data) {
		this.type = type;
		this.param = param;
		this.data = data;
	}
}
