/*
 * Closes a streaming egress channel for message type 259. The conference id and call id are always
 * read; the call handle follows only when the stream reports five or more fields, so shorter
 * messages close with CallHandle.DEFAULT. The trailing 1 is passed to the streaming manager as is,
 * and failures are only logged.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.system.ModuleException;

final class CloseStreamingEgressChannelMessage extends SccpMessage {
    private static final int messageType = 259;
    private int conferenceId;
    private int callId;

    void readFields(final SccpInputStream sccpInputStream) {
        this.conferenceId = sccpInputStream.readInt();
        this.callId = sccpInputStream.readInt();
        if (sccpInputStream.fieldCount() >= 5) {
            this.callReference = sccpInputStream.readStreamFormat();
        }
    }

    void execute() {
        try {
            // keeps the ModuleException handler legal for the compiler
            if (false) {
                throw (ModuleException) null;
            }
            this.getStreaming().closeEgressChannel(this.conferenceId, this.callId, this.callReference, 1);
        }
        catch (MediaManagerException ex) {
            MessageRegistry.logError(this.getClass().getName(), ex.toString());
        }
        catch (ModuleException ex2) {
            MessageRegistry.logError(this.getClass().getName(), " closeEgressChannel" + String.valueOf(ex2.toString()));
        }
    }
}
