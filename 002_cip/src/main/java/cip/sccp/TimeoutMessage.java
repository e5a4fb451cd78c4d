/*
 * Reads nine ints, discarding the third, and passes the rest to the call manager's setSystemEpoch.
 */
package cip.sccp;

final class TimeoutMessage extends SccpMessage {

  // Constants/Attributes
  private static final int MESSAGE_ID = 0x94;
  private int mediaHandle;
  private int sessionId;
  private int startTime;
  private int lastTime;
  private int duration;
  private int retries;
  private int interval;
  private long timeoutMillis;

  // Methods
  void readFields(SccpInputStream in) {
    mediaHandle = in.readInt();
    sessionId = in.readInt();
    in.readInt();
    startTime = in.readInt();
    lastTime = in.readInt();
    duration = in.readInt();
    retries = in.readInt();
    interval = in.readInt();
    // The last word is in seconds; the long literal keeps the product from overflowing int, so
    // 3,000,000 becomes 3,000,000,000 ms.
    timeoutMillis = 1000L * in.readInt();
  }

  void execute() {
    if (getCallManager() != null) {
      getCallManager().setSystemEpoch(mediaHandle, sessionId, startTime, lastTime, duration, retries, interval, timeoutMillis);
    }
  }
}
