/*
 * Reads a call id, a count and a mode, then count entries of 16 bytes followed by 16 shorts. Each
 * entry is paired as TrimmedArrays, and the result is passed to the call manager's key mappings.
 */
package cip.sccp;

import java.util.ArrayList;
import java.util.List;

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
    List<TrimmedArrays> list = new ArrayList<TrimmedArrays>();
    // A zero or negative count skips the loop, and an empty array is passed on.
    for (int index = 0; index < count; index++) {
      byte temp[] = in.readBytes(KEY_LENGTH);
      short temp1[] = in.readShorts(KEY_LENGTH);
      list.add(new TrimmedArrays(temp, temp1));
    }
    entries = list.toArray(new TrimmedArrays[list.size()]);
  }

  void execute() {
    if (getCallManager() != null) {
      getCallManager().applyKeyMappings(callId, mode, entries);
    }
  }
}
