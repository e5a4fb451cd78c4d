package cip.sccp;

/**
 * <code>StopMessage</code>
 *
 */


final class StopMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 277;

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
        // The message carries no fields; executing it always sets media mode 3.
        getCodecs().broadcastEvent(3);
	}
}
