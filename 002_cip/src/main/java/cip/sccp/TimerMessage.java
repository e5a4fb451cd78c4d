package cip.sccp;

/**
 * <code>TimerMessage</code>
 */


final class TimerMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 149;


    private int channelIndex;
    private int timeout;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // The channel index is one byte and the timeout an int; both are read to keep the stream
        // aligned, and execute acts on neither.
        channelIndex = in.readByte();
        timeout = in.readInt();
    }

    /**
     * Executes this message.
     */
    void execute()
    {
    }
}
