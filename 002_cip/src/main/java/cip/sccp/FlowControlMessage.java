/*
 * Reads a stream id, a channel id, a one-int call handle and a control value, in that wire order,
 * and passes all four to the multimedia service's flowControl.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.system.SystemException;

final class FlowControlMessage extends SccpMessage {
    
    private static final int MESSAGE_TYPE = 0x135;
    private int streamId;
    private int channelId;
    private int value;
        
    FlowControlMessage(){
    }
    
    void readFields(SccpInputStream sccpInputStream){
        
        streamId = sccpInputStream.readInt();
        channelId = sccpInputStream.readInt();
        // The call handle comes before value on the wire, so these reads keep that order.
        super.callReference = sccpInputStream.readStreamFormat();
        value = sccpInputStream.readInt();
        
    }
    
    void execute() {
        try{
            // keeps the SystemException handler below reachable for the compiler
            if (false)
                throw (SystemException) null;
            getMultiMedia().flowControl(streamId, channelId,
                    super.callReference, value);
        } catch(MediaManagerException mediaManagerException){
            // Failures are reported under this class's name rather than rethrown.
            MessageRegistry.reportError(getClass().getName(), mediaManagerException.toString());
        } catch(SystemException systemException){
            MessageRegistry.reportError(getClass().getName(),
                    " FlowControlCommandMessage" + systemException.toString());
        }
    }
    
}
