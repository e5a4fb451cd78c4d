/*
 * Closes a multimedia egress stream for message type 310. The conference id, stream id and call
 * handle are always read, in that order, and passed to the multimedia manager. Either kind of
 * failure is only logged, the module error with a ' closeMultiMediaEgress' prefix, so the sender
 * gets no reply.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.system.ModuleException;

final class CloseMultiMediaEgressMessage extends SccpMessage {
    private static final int messageType = 310;
    private int conferenceId;
    private int streamId;

    void readFields(final SccpInputStream sccpInputStream) {
        this.conferenceId = sccpInputStream.readInt();
        this.streamId = sccpInputStream.readInt();
        this.callReference = sccpInputStream.readStreamFormat();
    }

    void execute() {
        try {
            // keeps the ModuleException handler legal for the compiler
            if (false) {
                throw (ModuleException) null;
            }
            this.getMultiMedia().closeMultiMediaEgress(this.conferenceId, this.streamId, this.callReference);
        }
        catch (MediaManagerException ex) {
            MessageRegistry.logError(this.getClass().getName(), ex.toString());
        }
        catch (ModuleException ex2) {
            MessageRegistry.logError(this.getClass().getName(), " closeMultiMediaEgress" + String.valueOf(ex2.toString()));
        }
    }
}
