/*
 * Closes an ingress streaming channel for message type 139. The conference and stream ids are
 * always read, but the call handle is read only when the stream reports at least five fields;
 * otherwise it stays CallHandle.DEFAULT. Failures from the media manager are only logged, and no
 * reply is sent.
 */
package cip.sccp;

import cip.callagent.AuthLevel;
import cip.mmgr.MediaManagerException;
import cip.system.ModuleException;

final class CloseIngressChannelMessage extends SccpMessage {
    private static final int messageType = 139;
    private int conferenceId;
    private int streamId;

    void readFields(final SccpInputStream sccpInputStream) {
        this.conferenceId = sccpInputStream.readInt();
        this.streamId = sccpInputStream.readInt();
        if (sccpInputStream.fieldCount() >= 5) {
            this.callReference = sccpInputStream.readStreamFormat();
        }
    }

    void execute() {
        // On connections below protocol version 11, the line's authentication level is reset to
        // UNKNOWN before the channel is closed.
        if (getCallSession().getProtocolVersion() < 11) {
            this.getCodecs().sendLineInfo(this.callReference, cip.callagent.AuthLevel.UNKNOWN);
        }
        try {
            // keeps the ModuleException handler legal for the compiler
            if (false) {
                throw (ModuleException) null;
            }
            this.getStreaming().closeIngressChannel(this.conferenceId, this.streamId, this.callReference, 1);
        }
        catch (MediaManagerException ex) {
            MessageRegistry.logError(this.getClass().getName(), ex.toString());
        }
        catch (ModuleException ex2) {
            MessageRegistry.logError(this.getClass().getName(), " closeIngressChannel" + String.valueOf(ex2.toString()));
        }
    }
}
