package cip.sccp;

import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * <code>ProtocolVersionMessage2</code>
*/


final class ProtocolVersionMessage2 extends SccpMessage
{
    private static final int MESSAGE_ID = 157;

    private static final int MAX_VERSION_LENGTH = 32;

    private String protocolVersion;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // Version arrives as a string of at most MAX_VERSION_LENGTH and is passed on without
        // parsing.
        protocolVersion = in.readString(MAX_VERSION_LENGTH);
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        // Reset the configured protocol version before reporting the received one.
        IntegerProperty version = (IntegerProperty)Property.getProperty("device.settings.config.sccpprotocolversion");
        version.getDefaultableIF().revertToDefault();
            
        // Runs after the revert, with the received string and the reader value.
        getCallContext().notifyMessage(getReaderValue(), protocolVersion);
    }
}
