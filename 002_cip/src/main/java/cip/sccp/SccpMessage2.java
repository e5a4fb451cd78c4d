package cip.sccp;

/**
 * <code>SccpMessage2</code>
*/


class SccpMessage2 extends NamedRequestMessage
{
    private static final int MESSAGE_ID = 323;
    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
	{
	    // The int precedes the counted name on the wire.
	    value = in.readInt();
	    name = in.readCountedString();
	}
}
