package cip.sccp;

/**
 * <code>AddressDetailMessage</code>
 */


final class AddressDetailMessage extends AddressMessage2
{
    private static final int MESSAGE_ID = 322;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
	void readFields(SccpInputStream in)
	{
	    // Same fields as the parent, but the ints come first and domain precedes host as counted
	    // strings.
	    deviceName = in.readString(16);
	    in.readInt();		// Expansion.
	    port = in.readInt();
	    channelId = in.readInt();
	    flags = in.readInt();

	    domainName = in.readCountedString();
	    hostName = in.readCountedString();
	}

}
