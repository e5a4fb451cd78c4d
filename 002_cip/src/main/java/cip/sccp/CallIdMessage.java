/*
 * Reads a call handle from message type 281 and has the shared call-control listener end that
 * call.
 */
package cip.sccp;

final class CallIdMessage extends SccpMessage {
    private static final int messageType = 281;

    void readFields(final SccpInputStream sccpInputStream) {
        this.callReference = sccpInputStream.readStreamFormatField();
    }

    void execute() {
        this.getCodecs().endLineCall(this.callReference);
    }
}
