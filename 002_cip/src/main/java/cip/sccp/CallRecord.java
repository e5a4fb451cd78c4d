package cip.sccp;

/**
 * This message carries a record number, a name and a description for a call.
 */
class CallRecord extends SccpMessage {
    /** The message type identifier. */
    private static final int MESSAGE_TYPE   = 0x00000091;

    /** The record number read from the message. */
    protected int            recordId;

    /** The name read from the message. */
    protected String         displayName;

    protected String         description;

    /**
     * Reads the message fields from the specified input stream.
     *
     * @param ois
     *            the input stream for the message.
     */
    void readFields(final SccpInputStream ois) {
        recordId = ois.readInt();
        // Fields are read in wire order with fixed lengths of 24 and 40.
        displayName = ois.readString(24);
        description = ois.readString(40);
    }

    final void execute() {
        // The record is dropped when no call manager is available.
        if (getCallManager() != null) {
            getCallManager().updateCallerName(recordId,displayName,description);
        }
    }
}
