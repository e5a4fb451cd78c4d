package cip.sccp;

/**
 * <code>EndpointMessage</code>
 */

final class EndpointMessage extends ChannelInfoTask
{
    private static final int MESSAGE_ID = 327;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // Two ints precede three counted strings; execute comes from ChannelInfoTask.
        // The counted-string form of ChannelInfoTask (0x92): its fields, in this order.
        callId = in.readInt();
        flags = in.readInt();
        channelName = in.readCountedString();
        channelTag = in.readCountedString();
        channelExtra = in.readCountedString();
    }

}
