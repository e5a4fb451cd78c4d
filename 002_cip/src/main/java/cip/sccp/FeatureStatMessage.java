package cip.sccp;

/**
 *         <p/>
 *         Reports the status of a feature (FeatureStat) with a label of up to 40 characters.
 */

class FeatureStatMessage extends SccpMessage {

    private static final int MESSAGE_ID = 0x11f;

    private static final int ONE = 1;

    protected int callId;

    /**
     * A bitfield of display flags
     */
    protected int flags;

    /**
     * A string to display. Max of 40 characters
     */
    protected String displayName;

    protected int timeout;

    /**
     * Super class will call this method to read in the message fields
     *
     * @param reader SccpInputStream to read the encoded message from
     */
    void readFields(SccpInputStream reader) {
        // Fields are read in wire order, so reordering these calls misreads the stream. The
        // display name is read with a limit argument of 40.
        callId = reader.readInt();
        flags = reader.readInt();
        displayName = reader.readString(40);
        timeout = reader.readInt();
    }

    /**
     * Super class will call this method to allow the message to process itself
     */
    final void execute() {
        if (getCallManager() != null) {
            // flags carries two 16-bit values; 0x00020005 passes 2 and 5. The shift is signed, so
            // a set top bit gives a negative upper part.
            getCallManager().featureStat(callId, flags >> 16, (flags & 0xFFFF),
                    displayName, timeout);
        }
    }
}
