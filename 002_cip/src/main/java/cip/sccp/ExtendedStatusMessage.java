package cip.sccp;

final class ExtendedStatusMessage extends CallRecord {
    private static final int messageType = 329;

    void readFields(final SccpInputStream sccpInputStream) {
        // The UTF-8 form of CallRecord (0x91): record number, name, description.
        this.recordId = sccpInputStream.readInt();
        this.displayName = sccpInputStream.readString();
        this.description = sccpInputStream.readString();
    }
}
