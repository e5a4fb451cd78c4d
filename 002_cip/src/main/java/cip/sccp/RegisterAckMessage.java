/*
 * Builds a MessageFormat from two fixed three-value rows, with null third argument.
 */
package cip.sccp;

class RegisterAckMessage extends MessageFormat {
	RegisterAckMessage(DeviceRecoverySm entry) {
		super(entry,
				new int[][] { 
								{ 2, 6, 5 }, 
								{ 8, 8, 6 } }, null);
	}
}
