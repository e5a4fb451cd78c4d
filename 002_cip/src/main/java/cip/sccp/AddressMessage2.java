package cip.sccp;

/**
 * <code>AddressMessage2</code>
*/


class AddressMessage2 extends SccpMessage
{
    private static final int MESSAGE_ID = 147;


    protected String deviceName;
    protected int port;
    protected String hostName;
    protected String domainName;
    protected int channelId;
    protected int flags;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // Names have fixed lengths: 16 for the device, 40 each for host and domain.
        deviceName = in.readString(16);
        in.readInt();		// Expansion.
        port = in.readInt();
        hostName = in.readString(40);
        domainName = in.readString(40);
        channelId = in.readInt();
        flags = in.readInt();
    }

    /**
     * Executes this message.
     */
    final void execute()
    {
        // Without a call manager the update is dropped.
        if (null != getCallManager())
		{
            getCallManager().setConnection(deviceName, port, channelId, flags, hostName, domainName);
		}
    }
}
