/*
 * Decodes a media channel description and, in execute, asks the streaming layer to open an ingress
 * channel for it with encryption off, empty keys and no mixing. Errors from that call are logged
 * and not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;

final class CloseIngressChannel extends CapabilityMessageBase {

  // Constants/Attributes
  private static final int MESSAGE_ID = 0x0102;
  
  private int callId;
  private int partyId;
  private int mediaType;
  private int port;
  private int mediaFlags;
  private int packetTime;
  private int payloadType;
  private int compressionType;
  private int bitRate;
  private int dynamicPayload;
  private boolean sendOnly;
  private short flags;
  private int mixPort;
  private short channelCount;
  private short sampleRateShort;

  // Methods
  void readFields(SccpInputStream in) {
    callId = in.readInt();
    partyId = in.readInt();
    mediaType = in.readRawInt();
    port = in.readInt();
    mediaFlags = in.readRawInt();
    packetTime = in.readInt();
    payloadType = in.readInt();
    compressionType = in.readInt();
    bitRate = in.readInt();
    sendOnly = in.readBoolean();
    flags = in.readShort();
    // Compression type 0x56 uses a compact tail of four single bytes: dynamic payload, mix port,
    // channel count and sample rate. Any other type carries only a dynamic payload int. The branch
    // must match the sender's layout to keep later reads aligned.
    if(compressionType == 0x56){
       dynamicPayload =  in.readByte();
       mixPort = in.readByte();
       channelCount = (short) in.readByte();
       sampleRateShort = (short) in.readByte(); 
     }else {
       dynamicPayload =  in.readInt();
     }
    // Protocol version 5 and later append a call reference.
    if(in.getProtocolVersion() >= 5){
        
     callReference = in.readCallReference();
    }

  }

  void execute() {
    int mediaCode = CapabilityMessageBase.toMediaCode(compressionType, dynamicPayload, mixPort);
    // A zero media code opens nothing.
    if (mediaCode != 0) {
      try {
	    getStreaming().openIngressChannel(callId, partyId, callReference, mediaType, (short) port, mediaCode, payloadType, this.sendOnly, bitRate, 0, (short) 0, (short) 0, new byte[0], new byte[0], 0, MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
      } catch (MediaManagerException err) {
        MessageRegistry.logError(getClass().getName(), err.toString());
      } catch (cip.system.SystemException ex) {
        MessageRegistry.logError(getClass().getName(), (new StringBuilder()).append(" openIngressChannel").append(ex.toString()).toString());
      }
    }
  }
}
