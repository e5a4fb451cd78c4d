/*
 * Reads message type 150's unsigned-byte id and integer value, which moves the stream past them;
 * execute does nothing.
 */
package cip.sccp;

final class NoOpMessage extends CapabilityMessageBase {
    private static final int messageType = 150;
    private int capabilityId;
    private int capabilityValue;

    void readFields(final SccpInputStream sccpInputStream) {
        this.capabilityId = sccpInputStream.readUnsignedByte();
        this.capabilityValue = sccpInputStream.readInt();
    }

    void execute() {
    }
}
