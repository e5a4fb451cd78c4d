/*
 * Decodes an open-ingress-channel request whose layout grows with the protocol version and the
 * compression type. execute then asks the streaming layer to open the channel and, from version
 * 12, reports the outcome to the call session. Fields absent in older versions keep their initial
 * values: no encryption value read, empty keys, rollover 0, and mixing MIX with party BOTH.
 * readFields records the stream's protocol version so that execute can gate reporting on it later.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.mmgr.StreamingEncryptionTypes;

final class IngressChannelOpen extends CapabilityMessageBase {

  // Constants/Attributes
  private static final int MESSAGE_ID = 0x8A;
   
  private int callId;
  private int partyId;
  private int mediaType;
  private int port;
  private int packetTime;
  private int compressionType;
  private int payloadType;
  private short keyOneLength;
  private short keyTwoLength;
  private boolean sendOnly;
  private short frameSize;
  private int bitRate;
  private int dynamicPayload;
  private short channelCount;
  private short mixPort;
  private int encryptionType = 0;
  private byte keyOne[] = new byte[0];
  private byte keyTwo[] = new byte[0];
  private int seqStart;
  private int ssrcValue;
  private int rolloverCount = 0;
  private int timestampStart;
  private int rtcpSsrc;
  private MixingMode mixingMode = MixingMode.MIXING_MIX;
  private MixingParty mixingParty = MixingParty.MIXING_PARTY_BOTH;
  private int protocolVersion;
  private int extension;

  // Methods
  void readFields(SccpInputStream in) {
    callId = in.readInt();
    partyId = in.readInt();
    mediaType = in.readRawInt();
    port = in.readInt();
    packetTime = in.readInt();
    compressionType = in.readInt();
    payloadType = in.readInt();
    sendOnly = in.readBoolean();
    frameSize = in.readShort();
    // For compression type 0x56 the bit rate is not an int here; it arrives later as a single
    // byte, and only from version 5 on.
    if (compressionType != 0x56) {
      bitRate = in.readInt();
    }
    protocolVersion= in.getProtocolVersion();
    if (in.getProtocolVersion() >= 5) {
      // This short is read and discarded to reach the fields that follow.
      in.readShort();
      if (compressionType == 0x56) {
        bitRate = in.readByte();
        dynamicPayload = in.readByte();
        channelCount = (short) in.readByte();
        mixPort = (short) in.readByte();
      }
 
      MessageRegistry.logDebug(getClass().getName(), " In SMT Bit Rate is " + bitRate + " Dynamic Payload " + dynamicPayload + " Compression Type is " + compressionType); 

      callReference = in.readCallReference();
      encryptionType = in.readInt();
      // Any nonzero wire value collapses to the encrypted type, so only two encryption values
      // reach execute.
      if (encryptionType == 0) {
        encryptionType = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue;
      } else {
        encryptionType = StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue;
      }
      keyOneLength = in.readShort();
      keyTwoLength = in.readShort();

      byte temp[] = in.readBytes(16);
      byte temp2[] = in.readBytes(16);

      // Key lengths are clamped to the 16-byte buffers that are always read: a length of 20
      // becomes 16 and -3 becomes 0, which keeps the copies below in bounds.
      keyOneLength = (short) Math.max(0, Math.min(keyOneLength, temp.length));
      keyTwoLength = (short) Math.max(0, Math.min(keyTwoLength, temp2.length));

      keyOne = new byte[keyOneLength];
      System.arraycopy(temp, 0, keyOne, 0, keyOneLength);

      keyTwo = new byte[keyTwoLength];
      System.arraycopy(temp2, 0, keyTwo, 0, keyTwoLength);

      // Version 7 adds five RTP timing and SSRC words, read before the version 10 extension word
      // and the version 12 mixing fields.
      if (in.getProtocolVersion() >= 0x07) {
        timestampStart = in.readInt();
        rtcpSsrc = in.readInt();
        seqStart = in.readInt();
        ssrcValue = in.readInt();
        rolloverCount = in.readInt();

      }

      if(in.getProtocolVersion() >= 0x0a) {
        extension = in.readInt();
        if (in.getProtocolVersion() >= 0x0c) {
          mixingMode = SccpMessage.toMixingMode(in.readInt());
          mixingParty = SccpMessage.toMixingParty(in.readInt());
        }
      }
    }
  }

  void execute() {
    int mediaCode = CapabilityMessageBase.toMediaCode(compressionType, bitRate, dynamicPayload);
    // A zero media code skips both opening and reporting.
    if (mediaCode != 0) {
      try {
        // Only security mode 3 passes the decoded encryption type; other modes pass 0 but keep the
        // same keys and lengths.
        if (getSecurityMode() == 0x03) {        
          int params[] = getStreaming().openIngressChannel(callId, partyId, callReference, mediaType, (short) port, mediaCode, packetTime, sendOnly, payloadType, encryptionType, keyOneLength, keyTwoLength, keyOne, keyTwo, rolloverCount, mixingMode, mixingParty);
          // The second element of the returned array is reported as the channel status, cast to
          // short, with cause 0 for success.
          if (protocolVersion >= 12)
            SccpMessage.getCallSession().reportChannelStatus(callId, partyId, callReference.getId(), (short)params[1], 0);

          // Sessions below version 11 with encrypted media get the secure leg type
          if (SccpMessage.getCallSession().getSessionVersion() < 11) {
            if (encryptionType != StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue)
              getCodecs().sendLineInfo(callReference, cip.callagent.AuthLevel.AUTHENTICATED);
          }
        } else {
          int params[]=getStreaming().openIngressChannel(callId, partyId, callReference, mediaType, (short) port, mediaCode, packetTime, sendOnly, payloadType, 0, keyOneLength, keyTwoLength, keyOne, keyTwo, rolloverCount, mixingMode, mixingParty);
          if (protocolVersion >= 12)
            SccpMessage.getCallSession().reportChannelStatus(callId, partyId, callReference.getId(), (short)params[1], 0);
        }
      } catch (MediaManagerException err) {
        // Report the failure status to the session
        if (protocolVersion >= 12)
          SccpMessage.getCallSession().reportChannelStatus(callId, partyId, callReference.getId(), (short)0, toCauseCode(err.getErrorCode()));

        // Failures are logged after any report, and the exception is not rethrown, so message
        // processing continues.
        MessageRegistry.logError(getClass().getName(), err.toString());
      } catch (cip.system.SystemException ex) {
        MessageRegistry.logError(getClass().getName(), (new StringBuilder()).append(" openIngressChannel").append(ex.toString()).toString());
      }
    }
  }
}
