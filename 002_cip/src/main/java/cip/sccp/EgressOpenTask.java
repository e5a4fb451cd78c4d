/*
 * Decodes a request to open an egress media channel and asks the streaming layer to open it. It
 * then reports the outcome on the call session with sendTriad, sending 0 on success and 1 when the
 * media manager rejects the request. readFields must run before execute, which uses the decoded
 * call, channel, stream, port and codec values.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.system.SystemException;

final class EgressOpenTask extends CapabilityMessageBase {
  private static final int MAX_FLAG = 257;

  private int callId;

  private int channelId;

  private int mediaType;

  private int streamId;

  private int port;

  private int codec;

  private boolean secure;

  private int paramA;

  private int paramB;

  private short paramC;

  private short paramD;

  void readFields(SccpInputStream in) {
    callId = in.readInt();
    channelId = in.readInt();
    mediaType = in.readIntValue();
    streamId = in.readInt();
    port = in.readInt();
    codec = in.readInt();
    secure = in.readBoolean();
    // For codec 86 the parameters arrive as four single bytes; for any other codec only paramA is
    // read, as a full int, and paramB keeps its default of 0.
    if (codec == 86) {
      paramA = in.readByte();
      paramB = in.readByte();
      paramC = (short) in.readByte();
      paramD = (short) in.readByte();
    } else {
      paramA = in.readInt();
    }
    // The call reference is on the wire only from protocol version 5 on.
    if (in.getVersion() >= 5) {
      callReference = in.readCallReference();
    }
  }

  void execute() {
    int codecCode = toMediaCode(codec, paramA, paramB);
    // A codec combination that toMediaCode maps to 0 is dropped without any reply.
    if (codecCode == 0)
      return;
    int[] mask = new int[0];
    byte[] displayA = new byte[0];
    byte[] displayB = new byte[0];
    try {
      getStreaming()
          .openEgressChannel(callId, channelId, callReference, codecCode, port, (short) streamId,
              mediaType, mask, 0, 0, (short) 0, (short) 0, displayA, displayB, 0,
              MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
      SccpMessage.getCallSession().sendTriad(0, channelId, callReference.getValue());
    } catch (MediaManagerException e) {
      SccpMessage.getCallSession().sendTriad(1, channelId, callReference.getValue());
      MessageRegistry.logError(getClass().getName(), e.toString());
    } catch (SystemException e) {
      MessageRegistry.logError(getClass().getName(),
          " openEgressChannel" + e.toString());
    }
  }
}
