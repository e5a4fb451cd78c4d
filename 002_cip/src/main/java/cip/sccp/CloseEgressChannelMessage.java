package cip.sccp;

import cip.mmgr.MediaManagerException;

/**
 * This message tells the phone to stop sending data.
 */
final class CloseEgressChannelMessage extends CapabilityMessageBase {

    /**
     * Unique identification number of this message
     */
    private static final int MESSAGE_ID = 0x106;

    private int conferenceId;

    private int participantId;

    CloseEgressChannelMessage() {
    }

    /**
     * Super class will call this method to read in the message fields
     *
     * @param reader SccpInputStream to read the encoded message from
     */
    void readFields(SccpInputStream reader) {
        conferenceId = reader.readInt();
        participantId = reader.readInt();
        // The call reference is on the wire only from version 5 onward. Older streams leave
        // callReference at its previous value.
        if (reader.getVersion() >= 5) {
            callReference = reader.readCallReference();
        }
    }

    /**
     * Super class will call this method to allow the message tp process itself
     */
    void execute() {
        // Below protocol version 0x0B (11), the codec channel is stopped before the egress channel
        // is closed.
        boolean flag = SccpMessage.getCallSession().getProtocolVersion() <
                0x0B;

        if (flag) {
            getCodecs().sendLineInfo(callReference, cip.callagent.AuthLevel.UNAUTHENTICATED);
        }
        try {
            if (false) {
                throw (cip.system.SystemException) null;
            }
            // Failures from closing the channel are logged at info level and not passed on.
            getStreaming().closeEgressChannel(conferenceId, participantId, callReference,
                    1);
        } catch (MediaManagerException me) {
            MessageRegistry.logInfo(this.getClass().getName(), me.toString());
        } catch (cip.system.SystemException exception) {
            MessageRegistry.logInfo(this.getClass().getName(), " closeEgressChannel" +
                    exception.toString());
        }
    }
}
