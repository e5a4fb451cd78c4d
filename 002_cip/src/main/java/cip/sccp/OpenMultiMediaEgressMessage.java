/*
 * Opens a multimedia egress stream. readFields parses a layout that grows with the stream version:
 * 15 RTP parameters, 19 from version 6, then jitter, key, salt, SSRC, payload type, timeout and
 * mode from version 9, and a mask byte and flags from version 12. execute passes the IDs, address,
 * codec family and RTP parameters to the multimedia service. It also supplies an adapter that
 * reports the open acknowledgement back on the session. Media and service failures are logged and
 * not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;

/**
 * <code>OpenMultiMediaEgressMessage</code>
 */


final class OpenMultiMediaEgressMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 305;	

    private int mediaId;
    private int channelId;
    private int streamId;
    private int[] remoteAddress = new int[2];
    private int codecFamily;
    private int[] rtpStreamParameters;

    // Version 9 now includes following arguments.
    private int jitterSize;
    private byte[] sessionKey;
    private byte[] sessionSalt;
    private int ssrc;
    private int rtpPayloadType;
    private int rtpTimeout;
    private int sendReceiveMode;


    // version 12
    private int encryptionMask;
    private int extraFlags;
    private final int EXTRA_COUNT = 5;
    
    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        mediaId = in.readInt();
        channelId = in.readInt();
        streamId = in.readInt();
        callReference = in.readCallReference();
        remoteAddress[0] = in.readInt();
        remoteAddress[1] = in.readInt();
        codecFamily = in.readInt();

        // For example, a version 6 stream gives 2 + 10 + 3 + 4 = 19 entries, and an older stream
        // gives 15.
        rtpStreamParameters = new int[in.getVersion() >= 6 ? 19 : 15];

        int i = 0;
        rtpStreamParameters[i++] = in.readInt();
        rtpStreamParameters[i++] = in.readInt();
        
        // Five pairs make 10 ints, stored in read order.
        for (int j = 0; j < 5; j++)
        {
            rtpStreamParameters[i++] = in.readInt();
            rtpStreamParameters[i++] = in.readInt();        	
        }
        
        rtpStreamParameters[i++] = in.readInt();
        rtpStreamParameters[i++] = in.readInt();
        rtpStreamParameters[i++] = in.readInt();
        
        // These four extra ints fill the last four slots, which exist only because the array was
        // sized to 19 for version 6 and above.
        if (in.getVersion() >= 6)
        {
            rtpStreamParameters[i++] = in.readInt();
            rtpStreamParameters[i++] = in.readInt();
            rtpStreamParameters[i++] = in.readInt();
            rtpStreamParameters[i++] = in.readInt();
        }
       
        // The fields from here on exist only in version 9 and later, and version 12 adds two more
        // fields inside this block.
        if (in.getVersion() >= 9)
        {
        	jitterSize = in.readInt();

        	// The declared key and salt lengths size the arrays, clamped through fieldLength so
        	// that they never exceed the 16-byte fields copied below.
        	sessionKey = new byte[fieldLength(in.readShort() /* keyLength */)];
        	sessionSalt = new byte[fieldLength(in.readShort() /* saltLength */)];
        	// Sixteen bytes are always consumed for key and salt whatever their declared lengths,
        	// so the stream stays aligned, and only the first length bytes are kept.
        	System.arraycopy(in.readBytes(16) /* key */, 0, sessionKey, 0, sessionKey.length);
        	System.arraycopy(in.readBytes(16) /* salt */, 0, sessionSalt, 0, sessionSalt.length);
        	ssrc = in.readInt();
        	rtpPayloadType = in.readInt();
        	rtpTimeout = in.readInt();
        	sendReceiveMode = in.readInt();
        	
            // Version 12 now includes following arguments.
        	if (in.getVersion() >= 12)
        	{
	        	// The encryption mask is a single byte on the wire, not an int.
	        	encryptionMask = in.readByte();
	        	extraFlags = in.readInt();
        	}
        }
    }

    /**
     * Limits a length read from the message to the 16-byte key and salt fields.
     */
    private static int fieldLength(int length)
    {
        // For example, a declared length of 20 gives 16, and -3, possible from a signed short,
        // gives 0.
        return Math.max(0, Math.min(length, 16));
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        try
        {
            // The call reference serves both as the call handle in the ack adapter and as a
            // separate argument, and its line ID is passed too.
            getMultiMedia().openMultiMediaEgress(mediaId, channelId, streamId,
                callReference.getLineId(), remoteAddress, codecFamily, rtpStreamParameters, callReference,
                new OpenChannelAckAdapter(callReference, getCallSession()),
                new VideoCommandAdapter(getCallSession()));
        }
        catch (MediaManagerException mme)
        {
            MessageRegistry.logError(getClass().getName(), mme.toString());
        }
        catch (cip.system.ServiceException rte)
        {
            MessageRegistry.logError(getClass().getName(), " openMultiMediaEgress" + String.valueOf(rte.toString()));
        }
    }
}
