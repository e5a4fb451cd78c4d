package cip.sccp;

/**
 * <code>CloseMessage</code>
*/


final class CloseMessage extends SccpMessage
{
    /**
     * This message has no payload.
     */
    private static final int MESSAGE_ID = 9;


    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        // Without a listener the close is dropped silently.
        FlowListener listener = getEventListener();

        if (null != listener)
            listener.applyCcmList(getReaderValue());
    }
}
