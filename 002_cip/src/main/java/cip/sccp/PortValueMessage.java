package cip.sccp;

/**
 * <code>PortValueMessage</code>
*/


final class PortValueMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 11;


    private int portValue;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // One int, passed on with the reader value.
        portValue = in.readInt();
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        // Without a listener the message is dropped and nothing is reported.
        FlowListener listener = getEventListener();

        if (null != listener)
            listener.applySrstLine(getReaderValue(), portValue);
    }
}
