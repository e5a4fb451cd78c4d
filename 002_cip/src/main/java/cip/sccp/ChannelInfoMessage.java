package cip.sccp;

final class ChannelInfoMessage extends SccpMessage {

  // Constants/Attributes
  private static final int MESSAGE_ID = 0x0109;
  private int callId;
  private int count;
  private int mode;
  private static final int KEY_LENGTH = 16;
  private TrimmedArrays entries[];

  // Methods
  void readFields(SccpInputStream in) {
    callId = in.readInt();
    count = in.readInt();
    mode = in.readInt();
    entries = new TrimmedArrays[count];
    for (int index = 0; index < count; index++) {
      byte temp[] = in.readBytes(KEY_LENGTH);
      short temp1[] = in.readShorts(KEY_LENGTH);
      entries[index] = new TrimmedArrays(temp, temp1);
    }
  }

  void execute() {
    if (getCallManager() != null) {
      getCallManager().applyKeyMappings(callId, mode, entries);
    }
  }
}
