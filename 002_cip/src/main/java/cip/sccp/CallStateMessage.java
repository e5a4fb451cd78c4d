/*
 * Reads one integer call state and, when an event listener is installed, passes it with the
 * reading stream's connection id to that listener.
 */
package cip.sccp;

final class CallStateMessage extends SccpMessage {
    private static final int messageType = 10;
    private int callState;

    void readFields(final SccpInputStream sccpInputStream) {
        this.callState = sccpInputStream.readInt();
    }

    void execute() {
        final FlowListener eventListener = this.getEventListener();
        if (eventListener != null) {
            eventListener.applySrstSpeedDial(this.getReaderValue(), this.callState);
        }
    }
}
