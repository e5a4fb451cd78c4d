/*
 * Applies a flow-control command (type 321) to a multimedia stream. Four integers are read in
 * order: conference id, call id, stream id and rate. execute wraps the stream id in a new
 * CallHandle before handing all four to the multimedia manager. Both exception kinds are logged
 * with the same prefix and produce no reply.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.system.ModuleException;

final class FlowControlCommandMessage extends SccpMessage {
    private static final int messageType = 321;
    private int conferenceId;
    private int callId;
    private int streamId;
    private int flowRate;

    void readFields(final SccpInputStream sccpInputStream) {
        this.conferenceId = sccpInputStream.readInt();
        this.callId = sccpInputStream.readInt();
        this.streamId = sccpInputStream.readInt();
        this.flowRate = sccpInputStream.readInt();
    }

    void execute() {
        try {
            // keeps the ModuleException handler legal for the compiler
            if (false) {
                throw (ModuleException) null;
            }
            this.getMultiMedia().flowControl(this.conferenceId, this.callId, new cip.callagent.CallHandle(this.streamId), this.flowRate);
        }
        catch (MediaManagerException ex) {
            MessageRegistry.logError(this.getClass().getName(), " FlowControlCommandMessage" + String.valueOf(ex.toString()));
        }
        catch (ModuleException ex2) {
            MessageRegistry.logError(this.getClass().getName(), " FlowControlCommandMessage" + String.valueOf(ex2.toString()));
        }
    }
}
