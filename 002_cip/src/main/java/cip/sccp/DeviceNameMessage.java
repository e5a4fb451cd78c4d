/*
 * Reads an index, a name of length 32 and a call handle, then has the call-control listener dial
 * that name on the handle's line; execute ignores the index.
 */
package cip.sccp;

class DeviceNameMessage extends SccpMessage {
    private static final int messageType = 274;
    private static final int maxNameLength = 32;
    protected int index;
    protected String deviceName;

    void readFields(final SccpInputStream sccpInputStream) {
        this.index = sccpInputStream.readInt();
        this.deviceName = sccpInputStream.readString(32);
        this.callReference = sccpInputStream.readStreamFormatField();
    }

    final void execute() {
        this.getCodecs().dialOnLine(this.callReference, this.deviceName);
    }
}
