package cip.sccp;


/**
 * The CallInfoDetail is passed to us at the creation of a call.
 *
 */
 
final class CallInfoDetailMessage extends CallInfoMessage
{
    private static final int MESSAGE_ID = 330;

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
        // Unlike the parent, an unknown value is not caught here, so reading stops before the
        // strings.
        callMode = cip.callagent.CallId.of(in.readInt());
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
    }
}
