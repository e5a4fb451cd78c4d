package cip.sccp;

/**
 *         <p/>
 *         Acknowledges a token request: reports the token request ack of the connection to the call context.
 */

final class TokenRequestAckMessage extends SccpMessage {

    /**
     * Unique identification integer of this Message.
     */
    private static final int MESSAGE_ID = 0x11a;

    TokenRequestAckMessage() {
    }

    /**
     * Super class will call this method to read in the message fields
     *
     * @param reader SccpInputStream to read the encoded message from
     */
    void readFields(SccpInputStream reader) {

    }

    /**
     * Super class will call this method to allow the message to process itself
     */
    void execute() {
        // This message reads no fields of its own. The connection comes from
        // getReaderValue.
        getCallContext().notifyClosed(getReaderValue());
    }
}
