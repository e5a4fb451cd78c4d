/*
 * Opens a multimedia ingress stream. readFields reads fixed fields and always 15 RTP parameters,
 * and records the stream version. execute asks the multimedia service to open the stream. On
 * version 12 or later it reports the outcome with sendRouteAlt, status 0 for success and 1 for a
 * media manager failure.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;

/**
 * <code>OpenMultiMediaIngressMessage</code>
*/


final class OpenMultiMediaIngressMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 306;


    private int mediaId;
    private int streamId;
    private int codecFamily;
    private int payloadType;
    private int packetSize;
    private int[] remoteAddress = new int[2];
    private int mulitcastFlags;
    private int[] rtpStreamParameters = new int[15];
    private int protocolVersion;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        mediaId = in.readInt();
        streamId = in.readInt();
        codecFamily = in.readInt();
        // The payload type is a single byte on the wire.
        payloadType = in.readByte();
        packetSize = in.readInt();
        callReference = in.readId();
        remoteAddress[0] = in.readInt();
        remoteAddress[1] = in.readInt();
        mulitcastFlags = in.readInt();
        // Exactly 15 ints are read for every stream version.
        for (int i = 0; i < 15; rtpStreamParameters[i++] = in.readInt())
            ;
        // The version is saved here because execute has no stream to ask when it decides whether
        // to reply.
        protocolVersion = in.getVersion();
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        try
        {
            getMultiMedia().openMultiMediaIngress(mediaId, streamId, codecFamily, payloadType, packetSize, callReference,
                remoteAddress, mulitcastFlags, rtpStreamParameters, new VideoCommandAdapter(getCallSession()));
            // Status 0 reports the successful open to version 12 peers.
            if (protocolVersion >= 12)
                getCallSession().sendRouteAlt(mediaId, streamId, callReference.getCallId(), (short)0, 0);
        }
        catch (MediaManagerException mme)
        {
            MessageRegistry.logError(getClass().getName(), mme.toString());
            // Status 1 reports the failed open, and older peers get no reply.
            if (protocolVersion >= 12)
                getCallSession().sendRouteAlt(mediaId, streamId, callReference.getCallId(), (short)0, 1);
        }
        catch (cip.system.ServiceException rte)
        {
            // A service failure is only logged, and no status is sent even on version 12.
            MessageRegistry.logError(getClass().getName(), " openMultiMediaIngress" + String.valueOf(rte.toString()));
        }
    }
}
