package cip.sccp;

public final class SessionInfo {

  // Attributes
  final int callId;
  final int mode;
  final int flags;
  final IntPair channels[];

  // Constructors
  SessionInfo(int callId, int mode, int flags, IntPair channels[]) {
    this.callId = callId;
    this.mode = mode;
    this.flags = flags;
    this.channels = channels;
  }
}
