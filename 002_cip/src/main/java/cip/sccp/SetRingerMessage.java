package cip.sccp;

/**
 * The call manager's set ringer message: ring mode (1 turns the ringer off), ring duration, then
 * the line instance and call reference. The ringer request goes to the call agent's ringer
 * service, keyed by the line.
 */
final class SetRingerMessage extends SccpMessage {

  private static final int MESSAGE_ID = 0x85;

  private static final int RING_OFF = 1;

  private int ringMode;

  private int ringDuration;

  private int lineInstance;

  void readFields(SccpInputStream in) {
    ringMode = in.readInt();
    ringDuration = in.readInt();
    if (in.getRemaining() >= 4) {
      lineInstance = in.readInt();
    }
  }

  void execute() {
    if (ringMode == RING_OFF) {
      getCallAgentService().removeRequest(lineInstance);
    } else {
      getCallAgentService().requestRing(lineInstance, ringMode, ringDuration);
    }
  }
}
