/*
 * Reads an optional call reference and tone code from the SCCP stream, logging the code and stream
 * id. On execute, it calls stopTone on the streaming layer for that tone and stream. Media and
 * system exceptions are logged and not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneType;
import cip.system.SystemException;

final class ToneStartMessage extends SccpMessage
{
   private ToneType toneType = ToneType.STOP;
   private static final int messageType = 131;
    
    ToneStartMessage()
    {

    }

    void readFields(SccpInputStream in)
    {
        // With a length under 5, no call reference is read.
        if (in.getLength() >= 5)
            callReference = in.readCallReference();
        // The tone code is read only at a length of 12 or more, which also guarantees the call
        // reference was read. Below that, toneType keeps its STOP default.
        if (in.getLength() >= 12)
        {
            int val = in.readInt();
            MessageRegistry.debug(this.getClass().getName(), String.valueOf(String.valueOf((new StringBuffer("####Rcvd ToneType:(")).append(val).append(") streamId:(").append(callReference.getStreamId()).append(")from CCM"))));
            // Converts the raw int with toToneType; the raw value itself is not stored.
            toneType = SccpMessage.toToneType(val);
        }
    }

    void execute()
    {
        try
        {
            getStreaming().stopTone(toneType, callReference.getStreamId());
        }
        catch(MediaManagerException mme)
        {
            MessageRegistry.error(getClass().getName(), mme.toString());
        }
        catch(SystemException ape)
        {
            MessageRegistry.error(getClass().getName(), (new StringBuilder(" startTone")).append(ape.toString()).toString());
        }
    }
}
