package cip.sccp;

import cip.system.SystemManager;
import cip.util.Tokenizer;

class DeviceNameMessage2 extends SccpMessage
{
    private static final int MESSAGE_ID = 303;

    private static final int MAX_ADDRESS_LENGTH = 256;

    private static final String DEVICE_NAME_TOKEN = "DEVICENAME";

    protected int protocolType;
    /**
     * Starts empty and resolveAddress appends to it, so a second call adds to the earlier result.
     */
    protected String resolvedAddress = "";
    protected String label;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        protocolType = in.readInt();
        // Resolved during reading, so the host name is looked up at that point.
        resolveAddress(in.readString(MAX_ADDRESS_LENGTH));
        label = in.readString(40);
    }

    /**
     * Joins the '#'-separated parts of the address, replacing the
     * DEVICENAME token with the host name of the device.
     */
    protected final void resolveAddress(String address)
    {
        Tokenizer tokenizer = new Tokenizer(address, "#");
        String hostName = SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();
        // Tokens are joined with no separator: "a#DEVICENAME#b" gives "a" + host name + "b".
        for (int i = 0, count = tokenizer.countTokens(); i < count; ++i)
        {
            String temp = (String)tokenizer.nextToken();
            // Only an exact, case-sensitive match is replaced.
            if (temp.equals(DEVICE_NAME_TOKEN))
                resolvedAddress += String.valueOf(String.valueOf(hostName));
            else
                resolvedAddress += String.valueOf(String.valueOf(temp));
        }
    }
    
    /**
     * Executes this message.
     */
    final void execute()
    {
        // Without a call manager the update is dropped.
        if (null != getCallManager())
            getCallManager().updateLineLabel(protocolType, label, resolvedAddress);
    }
}
