/*
 * Reads no fields; executing it hands the reader value to the event listener's clearDevice, and
 * does nothing when no listener is set.
 */
package cip.sccp;

final class SccpSignalHandler extends SccpMessage
{
    private static final int SIGNAL_CODE = 18;
    
    void readFields(final SccpInputStream in) {
    }
    
    void execute() {
        final FlowListener eventListener = this.getEventListener();
        if (eventListener != null) {
            eventListener.clearDevice(this.getReaderValue());
        }
    }
}
