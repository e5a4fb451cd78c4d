/*
 * Reads one int channel id and, when executed, passes it with getReaderValue() to the call
 * context's notifyRange.
 */
package cip.sccp;

final class ChannelIdMessage extends SccpMessage {

    private static final int MESSAGE_TYPE = 0x11b;
    private int channelId;

    ChannelIdMessage() {
    }

    void readFields(SccpInputStream sccpInputStream){

    channelId = sccpInputStream.readInt();
    }

    void execute(){
        getCallContext().notifyRange(getReaderValue(), channelId);
    }
}
