/*
 * Handles the call information message that arrives when a call is created. readFields reads
 * fixed-width names and numbers, the call reference, type, flags and state, and from stream
 * version 5 on also the call ID, presentation and update mask. execute turns the call type into a
 * CallDirection and the presentation into an AuthLevel, then blanks every field the update mask
 * selects. It passes the masked values as StringPair objects to the codecs, and on protocol
 * version 11 or later it also sends line information. CallInfoDetailMessage reuses execute and
 * only replaces readFields with a counted-string layout.
 */
package cip.sccp;

import cip.l10n.MessageCatalog;

/**
 * The CallInfo is passed to us at the creation of a call.
*/


class CallInfoMessage extends SccpMessage
{
    /**
     * Error code carried by the SccpException thrown when the call ID read from the stream is not
     * a known CallId.
     */
    private static final int INVALID_CALL_ID_ERROR = 143;

    /**
     * Wire values of callType; execute maps any value outside 1 to 3 to CallDirection.UNKNOWN, the
     * same as 0.
     */
    private static final int CALL_TYPE_INBOUND = 1;
    private static final int CALL_TYPE_OUTBOUND = 2;
    private static final int CALL_TYPE_FORWARDED = 3;
    private static final int CALL_TYPE_UNKNOWN = 0;

    /**
     * Wire values of presentation; 0 or any other value maps to cip.callagent.AuthLevel.UNKNOWN.
     */
    private static final int PRESENTATION_ALLOWED = 1;
    private static final int PRESENTATION_RESTRICTED = 2;
    private static final int PRESENTATION_UNAVAILABLE = 3;

    /**
     * One bit per name or number field; a set bit in updateMask makes execute hide that field.
     */
    private static final int MASK_CALLER_NAME = 0x01;
    private static final int MASK_CALLER_NUMBER = 0x02;
    private static final int MASK_CALLED_NAME = 0x04;
    private static final int MASK_CALLED_NUMBER = 0x08;
    private static final int MASK_REDIRECT_NAME = 0x10;
    private static final int MASK_REDIRECT_NUMBER = 0x20;
    private static final int MASK_ORIGINAL_NAME = 0x40;
    private static final int MASK_ORIGINAL_NUMBER = 0x80;
    /**
     * Every bit set, so every masked field is hidden, including bits above 0x80 that no field
     * uses.
     */
    private static final int MASK_ALL = 0xFFFFFFFF;
    private static final int MASK_NONE = 0;


    protected String callerName;
    protected String callerNumber;
    protected String calledName;
    protected String calledNumber;
    protected int callType;
    protected int callFlags;
    protected int callState;
    protected String redirectName;
    protected String redirectNumber;
    protected String originalName;
    protected String originalNumber;
    protected String remoteName;
    protected String remoteNumber;
    protected String localName;
    protected String localNumber;
    protected cip.callagent.CallId callMode;
    protected int presentation;
    protected int updateMask;

    /**
     * Default ctor.
     * <p>
     */
    CallInfoMessage()
    {
        super();
        // These defaults stay in place when the stream version is below 5, because readFields then
        // never reads the three fields.
        callMode = cip.callagent.CallId.NULL_ID;
        presentation = 0;
        updateMask = MASK_NONE;
    }

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        callerName = in.readString(40);
        callerNumber = in.readString(24);
        calledName = in.readString(40);
        calledNumber = in.readString(24);
        callReference = in.readCallReference();
        callType = in.readInt();
        redirectName = in.readString(40);
        redirectNumber = in.readString(24);
        originalName = in.readString(40);
        originalNumber = in.readString(24);
        callFlags = in.readInt();
        callState = in.readInt();
        remoteName = in.readString(24);
        remoteNumber = in.readString(24);
        localName = in.readString(24);
        localNumber = in.readString(24);

        // Older streams end after localNumber, so reading these three ints unconditionally would
        // run past the message.
        if (in.getVersion() >= 5)
        {
        	boolean has_invalid_id = false;
        	try
        	{
        		callMode = cip.callagent.CallId.of(in.readInt());
        	}
        	catch (IllegalArgumentException ex)
        	{
        		// We don't throw an exception here.  That would leave 
        		// the stream position off.  Instead we set this flag, and throw the
        		// exception after the full message has been read.
        		has_invalid_id = true;
        	}
                    
            presentation = in.readInt();
            updateMask = in.readInt();
            
            // See notes above.
            if (has_invalid_id)
            	throw new SccpException("Invalid Call id", cip.sccp.CallInfoMessage.INVALID_CALL_ID_ERROR);
        }
    }

    /**
     * Executes this message.
     */
    final void execute()
    {
    	cip.callagent.CallDirection direction;

        // For example, callType 2 gives OUTBOUND, and callType 7 falls to default and gives
        // UNKNOWN.
        switch (callType)
        {
            case CALL_TYPE_INBOUND:
                direction = cip.callagent.CallDirection.INBOUND;
                break;
            case CALL_TYPE_OUTBOUND:
                direction = cip.callagent.CallDirection.OUTBOUND;
                break;
            case CALL_TYPE_FORWARDED:
                direction = cip.callagent.CallDirection.FORWARD;
                break;
            case CALL_TYPE_UNKNOWN:
            default:
                direction = cip.callagent.CallDirection.UNKNOWN;
                break;
        }
        
        cip.callagent.AuthLevel presentation_type;

        switch (presentation)
        {
            case PRESENTATION_ALLOWED:
            	presentation_type = cip.callagent.AuthLevel.ALLOWED;
                break;
            case PRESENTATION_RESTRICTED:
            	presentation_type = cip.callagent.AuthLevel.RESTRICTED;
                break;
            case PRESENTATION_UNAVAILABLE:
            	presentation_type = cip.callagent.AuthLevel.UNAVAILABLE;
                break;
            default:
            	presentation_type = cip.callagent.AuthLevel.UNKNOWN;
                break;
        }
        
        // The suppress setting overrides whatever mask arrived in the message, so every name and
        // number is hidden.
        if (MessageRegistry.suppressCallerIdEnabled())
        {
            // Suppress all caller information.
            updateMask = MASK_ALL;
        }
        // Hidden names are replaced by this catalog text, while hidden numbers become empty
        // strings.
        String suppressed = MessageCatalog.getMessage(154);

        // For example, updateMask 0x05 hides the caller name and the called name, and leaves both
        // numbers unchanged.
        if ((updateMask & MASK_CALLER_NAME) != 0)
            callerName = suppressed;
        if ((updateMask & MASK_CALLER_NUMBER) != 0)
            callerNumber = "";
        if ((updateMask & MASK_CALLED_NAME) != 0)
            calledName = suppressed;
        if ((updateMask & MASK_CALLED_NUMBER) != 0)
            calledNumber = "";
        if ((updateMask & MASK_REDIRECT_NAME) != 0)
            redirectName = suppressed;
        if ((updateMask & MASK_REDIRECT_NUMBER) != 0)
            redirectNumber = "";
        if ((updateMask & MASK_ORIGINAL_NAME) != 0)
            originalName = suppressed;
        if ((updateMask & MASK_ORIGINAL_NUMBER) != 0)
            originalNumber = "";

        // StringPair objects are built after masking, so hidden fields reach the codecs already
        // replaced.
        getCodecs().updateCallInfo(callReference, direction, new cip.callagent.StringPair(callerName, callerNumber),
            new cip.callagent.StringPair(calledName, calledNumber), new cip.callagent.StringPair(redirectName, redirectNumber),
            new cip.callagent.StringPair(originalName, originalNumber), callMode, presentation_type);

        // Line information goes out only on sessions at protocol version 11 or higher, after the
        // call info update has been sent.
        if (getCallSession().getProtocolVersion() >= 11)
        	getCodecs().sendLineInfo(callReference, presentation_type);
    }
}
