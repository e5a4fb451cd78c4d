package cip.sccp;

final class ExtendedStatusMessage extends CallRecord {
    private static final int messageType = 329;

    void readFields(final SccpInputStream sccpInputStream) {
        this.statusCode = sccpInputStream.readInt();
        this.statusDetail = sccpInputStream.readString();
        this.statusInfo = sccpInputStream.readString();
    }
}
