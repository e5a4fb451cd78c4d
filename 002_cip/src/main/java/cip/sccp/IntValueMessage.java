package cip.sccp;

/**
 * <code>IntValueMessage</code>
*/


final class IntValueMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 278;


    private int value;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in) {
        value = in.readInt();
    }

    /**
     * Executes this message.
     */
    void execute() {
    }
}
