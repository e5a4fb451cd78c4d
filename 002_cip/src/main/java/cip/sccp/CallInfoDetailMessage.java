package cip.sccp;


/**
 * The CallInfoDetail is passed to us at the creation of a call.
 *
 */
 
final class CallInfoDetailMessage extends CallInfoMessage
{
    private static final int MESSAGE_ID = 330;
    private static final int INVALID_CALL_ID_ERROR = 143;

    /**
     * Default ctor.
     * <p>
     */
    CallInfoDetailMessage()
    {
        super();
    }

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // Fixed fields come first and are always present, with no version check, followed by
        // twelve counted strings.
        callReference = in.readCallReference();
        callType = in.readInt();
        callFlags = in.readInt();
        callState = in.readInt();
        // As in the parent, an unknown value is flagged and thrown only once the strings are read.
        boolean has_invalid_id = false;
        try
        {
            callMode = cip.callagent.CallId.of(in.readInt());
        }
        catch (IllegalArgumentException ex)
        {
            has_invalid_id = true;
        }
        presentation = in.readInt();
        updateMask = in.readInt();

        // Numbers and local/remote fields precede the four names; this order differs from the
        // parent layout.
        callerNumber = in.readCountedString();
        calledNumber = in.readCountedString();
        redirectNumber = in.readCountedString();
        originalNumber = in.readCountedString();
        remoteName = in.readCountedString();
        remoteNumber = in.readCountedString();
        localName = in.readCountedString();
        localNumber = in.readCountedString();
        callerName = in.readCountedString();
        calledName = in.readCountedString();
        redirectName = in.readCountedString();
        originalName = in.readCountedString();

        // The padding after the strings is skipped too, so the next message starts on its length.
        if (has_invalid_id)
        {
            in.skipBytes(in.getRemaining());
            throw new SccpException("Invalid Call id", INVALID_CALL_ID_ERROR);
        }
    }
}
