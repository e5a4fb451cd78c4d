package cip.sccp;

public final class SessionInfo {

  // Attributes
  final int callId;
  final int mode;
  final int flags;
  final IntPair channels[];
  // The names the SRST property writes the entry by.
  final int partyID;
  final int callRef;
  final int reasonCode;
  final IntPair keep[];

  // Constructors
  SessionInfo(int callId, int mode, int flags, IntPair channels[]) {
    this.callId = callId;
    this.mode = mode;
    this.flags = flags;
    this.channels = channels;
    this.partyID = callId;
    this.callRef = mode;
    this.reasonCode = flags;
    this.keep = channels;
  }
}
