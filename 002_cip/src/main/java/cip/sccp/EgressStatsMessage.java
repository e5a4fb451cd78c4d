/*
 * Reads a 24-byte channel name, a stream id and a flag, then fetches a stream's peg counters from
 * the media manager and hands chosen entries to the call session's reportStats. With quality
 * reporting on, a semicolon-separated key=value string built from further pegs and the DSP version
 * goes along as an extra argument. Media manager and system exceptions are reported through
 * MessageRegistry.reportError and stop the report.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.NativeStreamingStatProperty;
import cip.system.SystemException;

final class EgressStatsMessage extends SccpMessage {
    
    private static final int MESSAGE_TYPE = 0x107;
    private String channelName;
    private int streamId;
    private boolean flag;
    
    EgressStatsMessage(){    
    }
    
    void readFields(SccpInputStream sccpInputStream){
        
        // Fixed 24-byte field: the name stops at the first zero byte, but all 24 bytes are
        // consumed, so the stream id starts at the right place.
        channelName = sccpInputStream.readString(24);
        streamId = sccpInputStream.readInt();
        flag = sccpInputStream.readBoolean();
        
    }
    
    void execute() {
        
        try{
            // keeps the SystemException handler below reachable for the compiler
            if (false)
                throw (SystemException) null;
            int i = 0;
            i = getMediaManager().getActiveStream();
            // -1 means no active stream, so stats come from the last active stream instead.
            if(i == -1)
                i= getMediaManager().getLastActiveStream();
            
            // A null peg array means no report at all; the indices below are fixed positions,
            // shared by both reportStats calls.
            int aint[] = getMediaManager().getPegs(i);
            if(aint != null) {
                if(SccpMessage.getCallSession().isQualityReportEnabled()) {
                
                // Each pair ends with a semicolon except the last; MLQKvr falls back to "0.0" when
                // getDspVersion(3) returns null.
                String s4 = "MLQK=" + NativeStreamingStatProperty.formatFloat(aint[49], 0) + ";" +
                            "MLQKav=" + NativeStreamingStatProperty.formatFloat(aint[50], 0) + ";" +
                            "MLQKmn=" + NativeStreamingStatProperty.formatFloat(aint[51], 0) + ";" +
                            "MLQKmx=" + NativeStreamingStatProperty.formatFloat(aint[52], 0) + ";" +
                            "ICR=" + NativeStreamingStatProperty.formatFloat(aint[54], 1) + ";" +
                            "CCR=" + NativeStreamingStatProperty.formatFloat(aint[53], 1) + ";" +
                            "ICRmx=" + NativeStreamingStatProperty.formatFloat(aint[55], 1) + ";" +
                            "CS=" + aint[47] + ";" +
                            "SCS=" + aint[48] + ";" +
                            "MLQKvr=" + (getMediaManager().getDspVersion(3) == null ? "0.0" : getMediaManager().getDspVersion(3));
                SccpMessage.getCallSession().reportStats(channelName, streamId, flag, aint[2],
                                              aint[33], aint[1], aint[34], aint[6], aint[3],
                                              aint[15], s4);
                
               }else {
                // The same ten values as the quality branch, without the extra string.
                SccpMessage.getCallSession().reportStats(channelName, streamId, flag, aint[2],          
                                                   aint[33], aint[1], aint[34], aint[6], aint[3],
                                                   aint[15]);
               }
                                                   
            }
        } catch(MediaManagerException mediaManagerException){
            MessageRegistry.reportError(getClass().getName(), mediaManagerException.toString());
        } catch(SystemException systemException){
            MessageRegistry.reportError(getClass().getName(),
                    " closeEgressChannel" + systemException.toString());
        }
        
    }
    
}
