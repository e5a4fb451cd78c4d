/*
 * Builds a MessageFormat from one fixed three-value row, with null third argument.
 */
package cip.sccp;

class RegisterMessage extends MessageFormat {
	RegisterMessage(DeviceRecoverySm entry) {
		super(entry, new int[][] { { 5, 1, 2 } }, null);
	}
}
