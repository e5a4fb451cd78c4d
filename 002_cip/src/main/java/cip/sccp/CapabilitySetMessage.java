/*
 * Decodes a capability-set message into an array of call features and hands it to the call manager
 * as line buttons. readFields reads the call id first, then an entry count, then a flags word. It
 * then reads one entry per count, each a 16-character label followed by an info word. execute
 * passes the call id, flags and feature array on. The features are built while reading, so execute
 * depends on readFields having run first on the same instance.
 */
package cip.sccp;

final class CapabilitySetMessage extends SccpMessage {

  // Constants/Attributes
  private static final int MESSAGE_ID = 0x0108;
  private static final int KEY_LENGTH = 16;
  private static final int MAX_ENTRY_VALUE = (1 << 16) - 1;
  private static final int KEY_SIZE = 16;
  private static final int MAX_BYTE = (1 << 8) - 1;
  private static final int CODEC_TYPE_1 = 1;
  private static final int CODEC_TYPE_2 = 2;
  private static final int CODEC_TYPE_3 = 3;
  private static final int CODEC_TYPE_4 = 4;
  private static final int CODEC_TYPE_5 = 5;
  private static final int CODEC_TYPE_6 = 6;
  private static final int CODEC_TYPE_7 = 7;
  private static final int CODEC_TYPE_8 = 8;
  private static final int CODEC_TYPE_9 = 9;
  private static final int CODEC_TYPE_10 = 10;
  private static final int CODEC_TYPE_11 = 11;
  private static final int CODEC_TYPE_12 = 12;
  private static final int CODEC_TYPE_13 = 13;
  private static final int CODEC_TYPE_14 = 14;
  private static final int CODEC_TYPE_15 = 15;
  private static final int CODEC_TYPE_16 = 16;
  private static final int CODEC_TYPE_17 = 17;
  private static final int CODEC_TYPE_18 = 18;
  private static final int CODEC_TYPE_19 = 19;
  private static final int CODEC_TYPE_20 = 20;
  private static final int CODEC_TYPE_21 = 21;
  private static final int CODEC_TYPE_21_ALIAS = 21;

  private int callId;
  private int entryCount;
  private int flags;
  private cip.app.Feature capabilities[];

  // Methods
  void readFields(SccpInputStream in) {
    callId = in.readInt();
    entryCount = in.readInt();
    flags = in.readInt();
    // The array is sized straight from the wire count: a negative count makes this allocation
    // throw, and zero yields an empty array with no entries read.
    capabilities = new cip.app.Feature[entryCount];
    for (int index = 0; index < entryCount; index++) {
      String str = in.readString(KEY_LENGTH);
      int info = in.readInt();
      // Bits 16 to 23 of the info word give the dynamic id, which is used only when the low 16
      // bits match no fixed code; for info 0x00050000 the low half is 0 and val is 5, so the
      // default branch builds dynamic(5).
      int val = (info >> 16) & MAX_BYTE;
      cip.app.Feature feature = null;
      // The low 16 bits select one of 21 fixed features: info 0x00030004 has low half 4 and maps
      // to TRANSFER, and its upper value 3 is ignored.
      switch (info & MAX_ENTRY_VALUE) {
        case CODEC_TYPE_1:
          feature = cip.callagent.CallFeature.REDIAL;
          break;
        case CODEC_TYPE_2:
          feature = cip.callagent.CallFeature.NEW_CALL;
          break;
        case CODEC_TYPE_3:
          feature = cip.callagent.CallFeature.HOLD;
          break;
        case CODEC_TYPE_4:
          feature = cip.callagent.CallFeature.TRANSFER;
          break;
        case CODEC_TYPE_5:
          feature = cip.callagent.CallFeature.CALL_FWD_ALL;
          break;
        case CODEC_TYPE_6:
          feature = cip.callagent.CallFeature.CALL_FWD_BUSY;
          break;
        case CODEC_TYPE_7:
          feature = cip.callagent.CallFeature.CALL_FWD_NO_ANS;
          break;
        case CODEC_TYPE_8:
          feature = cip.callagent.CallFeature.BACKSPACE;
          break;
        case CODEC_TYPE_9:
          feature = cip.callagent.CallFeature.END;
          break;
        case CODEC_TYPE_10:
          feature = cip.callagent.CallFeature.RESUME;
          break;
        case CODEC_TYPE_11:
          feature = cip.callagent.CallFeature.ANSWER;
          break;
        case CODEC_TYPE_12:
          feature = cip.callagent.CallFeature.INFO;
          break;
        case CODEC_TYPE_13:
          feature = cip.callagent.CallFeature.CONFERENCE;
          break;
        case CODEC_TYPE_14:
          feature = cip.callagent.CallFeature.PARK;
          break;
        case CODEC_TYPE_15:
          feature = cip.callagent.CallFeature.JOIN;
          break;
        case CODEC_TYPE_16:
          feature = cip.callagent.CallFeature.MEET_ME_CONF;
          break;
        case CODEC_TYPE_17:
          feature = cip.callagent.CallFeature.PICKUP;
          break;
        case CODEC_TYPE_18:
          feature = cip.callagent.CallFeature.GROUP_PICKUP;
          break;
        case CODEC_TYPE_19:
          feature = cip.callagent.CallFeature.REMOVE_LAST_CONF;
          break;
        case CODEC_TYPE_20:
          feature = cip.callagent.CallFeature.CALLBACK;
          break;
        case CODEC_TYPE_21:
          feature = cip.callagent.CallFeature.BARGE;
          break;
        default:
          feature = cip.callagent.CallFeature.dynamic(val);
        }
      // Every feature, fixed or dynamic, keeps the full raw info word as its data along with the
      // entry label, so a consumer can still read both halves.
      feature.setData(new Integer(info));
      feature.setLabel(str);
      capabilities[index] = feature;
      }
  }

  void execute() {
    // Without a call manager the decoded buttons are dropped silently.
    if (getCallManager() != null) {
      getCallManager().setLineButtons(callId, flags, capabilities);
    }
  }
}
